#!/usr/bin/env bash
# Stand-in for the app's backend: starts or stops the stub server (stubs/server) on its own test host, the network
# namespace "rudra" (veth pair: host 10.213.0.1/30, namespace 10.213.0.2). Idempotent; needs root (ip netns).
# usage: bash stubs/server.sh start|stop
# start: makes the namespace, the TLS keystore and trust store (work/truststore.p12, password changeit; every name of
# stubs/hosts as a SAN), compiles the server into stubs/server/work, starts it and waits until it answers.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
src=$here/server
work=$src/work
hosts=$here/hosts
ns=rudra host_if=rudra0 ns_if=rudra1 host_ip=10.213.0.1 ns_ip=10.213.0.2
gson=$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar

# Pids of the stub servers running in the namespace (normally one).
server_pids() {
  [[ " $(ip netns list 2>/dev/null | awk '{print $1}' | paste -sd' ') " == *" $ns "* ]] || return 0
  for p in $(ip netns pids "$ns" 2>/dev/null); do
    [[ $(tr '\0' ' ' < "/proc/$p/cmdline" 2>/dev/null) == *" StubServer "* ]] && echo "$p"
  done
  return 0
}

network() {
  [[ " $(ip netns list | awk '{print $1}' | paste -sd' ') " == *" $ns "* ]] || ip netns add "$ns"
  ip link show "$host_if" >/dev/null 2>&1 || ip link add "$host_if" type veth peer name "$ns_if" netns "$ns"
  [[ $(ip -o addr show dev "$host_if") == *" $host_ip/"* ]] || ip addr add "$host_ip/30" dev "$host_if"
  ip link set "$host_if" up
  [[ $(ip netns exec "$ns" ip -o addr show dev "$ns_if") == *" $ns_ip/"* ]] || ip netns exec "$ns" ip addr add "$ns_ip/30" dev "$ns_if"
  ip netns exec "$ns" ip link set "$ns_if" up
  ip netns exec "$ns" ip link set lo up
}

keys() {
  local sans
  sans=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) if ($i != "localhost") printf "dns:%s,", $i }' "$hosts")ip:$ns_ip
  if [ -f "$work/server.p12" ] && [ -f "$work/truststore.p12" ] && [ "$(cat "$work/san.txt" 2>/dev/null)" = "$sans" ]; then
    return
  fi
  rm -f "$work/server.p12" "$work/truststore.p12" "$work/server.crt"
  keytool -genkeypair -keystore "$work/server.p12" -storetype PKCS12 -storepass changeit -alias rudra -keyalg RSA \
    -keysize 2048 -validity 3650 -dname "CN=rudra stub server" -ext "SAN=$sans" 2>/dev/null
  keytool -exportcert -keystore "$work/server.p12" -storetype PKCS12 -storepass changeit -alias rudra -rfc \
    -file "$work/server.crt" 2>/dev/null
  keytool -importcert -noprompt -keystore "$work/truststore.p12" -storetype PKCS12 -storepass changeit -alias rudra \
    -file "$work/server.crt" 2>/dev/null
  echo "$sans" > "$work/san.txt"
}

build() {
  [ -f "$gson" ] || (cd "$work" && mvn -q -B -ntp dependency:get -Dartifact=com.google.code.gson:gson:2.10.1)
  local built=$work/classes/StubServer.class
  [ -f "$built" ] && [ -z "$(find "$src" -maxdepth 1 -name '*.java' -newer "$built")" ] && return
  rm -rf "$work/classes"
  mkdir -p "$work/classes"
  javac -nowarn -encoding UTF-8 -d "$work/classes" -cp "$gson" "$src"/*.java
}

answers() {
  curl -sk --max-time 2 -o /dev/null "https://$ns_ip/" && curl -s --max-time 2 -o /dev/null "http://$ns_ip/"
}

start() {
  mkdir -p "$work"
  network
  keys
  if [ -z "$(server_pids)" ]; then
    build
    ip netns exec "$ns" setsid java -Djava.awt.headless=true -cp "$work/classes:$gson" StubServer "$src" \
      >> "$work/server.log" 2>&1 < /dev/null &
    echo $! > "$work/server.pid"
  fi
  for _ in $(seq 1 150); do
    if answers; then
      echo "stub server up at $ns_ip (pid $(server_pids | paste -sd' '))"
      return 0
    fi
    if [ -z "$(server_pids)" ]; then
      echo "stub server did not start; see $work/server.log:" >&2
      tail -n 20 "$work/server.log" >&2
      return 1
    fi
    sleep 0.2
  done
  echo "stub server does not answer; see $work/server.log" >&2
  return 1
}

stop() {
  local pids
  pids=$(server_pids)
  if [ -z "$pids" ]; then
    echo "stub server not running"
  else
    for p in $pids; do kill "$p"; done
    for _ in $(seq 1 50); do [ -z "$(server_pids)" ] && break; sleep 0.1; done
    for p in $(server_pids); do kill -9 "$p"; done
    echo "stub server stopped"
  fi
  rm -f "$work/server.pid"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

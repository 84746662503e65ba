/*
 * Sends value, encoded in the platform default charset, as one UDP datagram to the service host on
 * port 50000, from a socket bound to local port 50000. No reply is read. Errors from opening the
 * socket, resolving the host and sending are caught and ignored. Run it off the main thread, since
 * Android rejects network calls there.
 */
package com.teltavik.rudra;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPBilling implements Runnable{
	String value;

	public UDPBilling(String value){
		this.value=value;
	}

	@Override
	public void run(){
		int port=50000;
		DatagramSocket udpSocket=null;
		try {
			udpSocket = new DatagramSocket(port);
		}catch (SocketException ignored){}

		InetAddress serverAddr=null;
		try{
			serverAddr = InetAddress.getByName("udp.service.example");
		}catch (UnknownHostException ignored){}

		byte[] buf = value.getBytes();
		DatagramPacket packetsent= new DatagramPacket(buf, buf.length, serverAddr, port);
		try{
			udpSocket.send(packetsent);
			udpSocket.close();
		}catch (Exception ignored){}
	}
}

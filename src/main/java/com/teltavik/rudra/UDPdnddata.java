/*
 * Sends id1 as a UDP request to the service host on port 12729 from the same local port, then
 * waits for one reply of at most 1024 bytes. call returns the trimmed reply text, or null if the
 * send or the receive failed. Binding the local port can throw SocketException out of call, for
 * example while another call still holds that port.
 */
package com.teltavik.rudra;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public class UDPdnddata implements Callable<String> {
	private DatagramSocket udpSocket;
	private InetAddress serverAddr;
	private DatagramPacket packetr;
	private byte[] bufr = new byte[1024];
	private String id1;

	UDPdnddata(String id1){
		this.id1=id1;
	}

	@Override
	public String call() throws SocketException {
		int port=12729;
		udpSocket = new DatagramSocket(port);

		try{
			serverAddr = InetAddress.getByName("udp.service.example");
		}catch (UnknownHostException ignored){}

		byte[] buf = id1.getBytes();
		DatagramPacket packetsent= new DatagramPacket(buf, buf.length, serverAddr, port);
		boolean fail=true;
		try{
			udpSocket.send(packetsent);
			fail=false;
		}catch (Exception ignored){}

		try {
			// Without this timeout receive could block indefinitely; after 2000 ms it throws,
			// which marks the call as failed.
			udpSocket.setSoTimeout(2000);
		}catch (SocketException ignored){}
		try{
			packetr = new DatagramPacket(bufr, bufr.length);
			udpSocket.receive(packetr);
		}catch (Exception ignored){
			fail=true;
		}
		String reply=new String(packetr.getData(), 0, packetr.getLength()).trim();

		udpSocket.close();

		if (fail){
			return null;
		}else {
			return reply;
		}
	}

}

/*
 * Sends id immediately followed by value as one UDP datagram to the service host on port 58044,
 * from an ephemeral local port. For example, id "42" and value "1" are sent as "421". Nothing is
 * read back, errors from each step are ignored, and the socket is closed if it was opened.
 */
package com.teltavik.rudra;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPDND implements Runnable{
	String id;
	String value;

	public UDPDND(String id, String value){
		this.id=id;
		this.value=value;
	}

	@Override
	public void run(){
		int port=58044;
		DatagramSocket udpSocket=null;
		try {
			udpSocket = new DatagramSocket();
		}catch (SocketException ignored){}

		InetAddress serverAddr=null;
		try{
			serverAddr = InetAddress.getByName("udp.service.example");
		}catch (UnknownHostException ignored){}

		byte[] buf = (id+value).getBytes();
		DatagramPacket packetsent= new DatagramPacket(buf, buf.length, serverAddr, port);
		try{
			udpSocket.send(packetsent);
		}catch (Exception ignored){}
		if (udpSocket != null)
			udpSocket.close();
	}
}

/*
 * Sends the constructor string's bytes, in the platform default charset, as one UDP datagram to
 * port 6788 on a fixed host, from local port 6788. Any failure is ignored.
 */
package com.teltavik.rudra;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ClientSend implements Runnable {
    String id;
    public ClientSend(String mes){
        id = mes;
    }

    public void run(){
        try(DatagramSocket cs=new DatagramSocket(6788)){
            InetAddress serverAddr=InetAddress.getByName("firebase.service.example");
            byte[] by=id.getBytes();
            DatagramPacket dp=new DatagramPacket(by,by.length,serverAddr,6788);
            cs.send(dp);
        }
        catch(Exception e){
            return;
        }
    }


}

/*
 * Sends MIDI messages as UDP datagrams to one host and port. The no-argument constructor targets
 * the local host name on port 55555. setAddress replaces the socket and target at any time. The
 * getters report "null" or -1 when no address is set.
 */
package jp.valdefen.pop;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;

public class Receiver_toLAN implements Receiver {
	DatagramSocket socket;
	InetSocketAddress insads;
	static int cnt;

	public Receiver_toLAN() {
		try {
			setAddress(InetAddress.getLocalHost().getHostName(), 55555);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public Receiver_toLAN(String address, int port) throws SocketException {
		setAddress(address, port);
	}

	public void setAddress(String address, int port_number)
			throws SocketException {
		// The old socket is closed first, so packets never go out to two targets at once.
		if (socket != null) {
			socket.disconnect();
			socket.close();
			socket = null;
		}
		// Nothing is sent until the new address is connected.
		DatagramSocket s = new DatagramSocket();// ソケットの接続
		insads = new java.net.InetSocketAddress(address, port_number);// 相手先のアドレス、ポートの設定
		s.connect(insads);
		socket = s;
	}

	public void close() {
		socket.close();
		socket.disconnect();// コネクションを切る
		socket = null;
	}

	/**
	 * Each packet is the message length in one byte followed by the message bytes. For a
	 * three-byte note-on 0x90 60 100, the packet is 4 bytes: 3, 0x90, 60, 100.
	 */
	public void send(MidiMessage message, long timeStamp) {
		if (socket == null)
			return;
		byte[] temp = message.getMessage();
		byte[] send = new byte[temp.length + 1];
		send[0] = (byte) temp.length;
		for (int i = 0; i < temp.length; i++) {
			send[i + 1] = temp[i];
		}
		// 送信するパケットの作成
		try {
			// Because the socket is connected, the packet needs no address of its own.
			socket.send(new DatagramPacket(send, 0, send.length));// 送信
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	public String getAddress() {
		if (insads != null && insads.getAddress() != null) {
			return insads.getAddress().getHostAddress();
		}
		return "null";
	}

	public String getHostName() {
		if (insads == null)
			return "null";
		return insads.getHostName();
	}

	public int getPortNum() {
		if (insads == null)
			return -1;
		return insads.getPort();
	}
}

// Stand-in for the host's connection helper: object streams on a socket.
package edu.uwf.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class CommHelper {

	private Socket _socket;
	private ObjectOutputStream _out;
	private ObjectInputStream _in;

	public CommHelper(Socket socket) throws IOException {
		_socket = socket;
		_out = new ObjectOutputStream(socket.getOutputStream());
		_out.flush();
		_in = new ObjectInputStream(socket.getInputStream());
	}

	public synchronized void sendObject(Object o) throws IOException {
		_out.writeObject(o);
		// forget what was sent, so that a changed object goes again whole
		_out.reset();
		_out.flush();
	}

	public void sendLine(String line) throws IOException {
		sendObject(line);
	}

	public Object receiveObject() throws IOException, CommException {
		try {
			return _in.readObject();
		} catch (ClassNotFoundException e) {
			throw new CommException(e);
		}
	}

	public String receiveLine() throws IOException, CommException {
		return (String) receiveObject();
	}

	public void closeConnection() {
		try {
			_socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

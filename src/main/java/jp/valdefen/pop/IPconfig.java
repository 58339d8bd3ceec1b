package jp.valdefen.pop;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.SocketException;

/**
 *
 * For automatic configuration of LAN Remote IP address and port number.<br>
 *
 */
class IPconfig implements Serializable{
	/**
	 * enable
	 */
	public boolean enable=false;
	/**
	 * {@value #FILENAME}
	 */
	public static final String FILENAME="IPconfig.dat";
	/**
	 * Files saved earlier can only be read back while this value stays the same.
	 */
	private static final long serialVersionUID = 1660137881203064954L;
	String Address=null;
	int port_num=-1;

	public IPconfig() {
	}
	/**
	 * Do deploying a new configuration for LAN Remote to Receiver_toLAN
	 * @param receiver the receiver to be configured
	 * @see Receiver_toLAN
	 */
	public void doSettingTheReceiver(Receiver_toLAN receiver){
		// A null address or a port of -1 means nothing is configured, and the receiver is left as
		// it is.
		if(Address!=null&&port_num!=-1){
			try {
				receiver.setAddress(Address, port_num);
			} catch (SocketException e) {
				// If the address cannot be applied, the receiver keeps its previous setting.
				return;
			}
		}
	}
	/**
	 * save data in "IPconfig.dat".
	 * @param receiver the receiver whose address and port are saved
	 * @param active whether the configuration is enabled
	 */
	public void save(Receiver_toLAN receiver, boolean active){
		// The fields are updated even if writing the file fails later.
		enable=active;
		Address=receiver.getAddress();
		port_num=receiver.getPortNum();
		FileOutputStream fos;
		try {
			// The file is created in the working directory, and any existing file is overwritten.
			fos = new FileOutputStream(FILENAME);
			ObjectOutputStream oos=new ObjectOutputStream(fos);
			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}

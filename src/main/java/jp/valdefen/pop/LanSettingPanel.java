/*
 * A transparent Swing panel for entering a LAN transmitter host/address and port. A GridBagLayout
 * places a heading in row 0, the address in row 1 and the port in row 2, with labels right-aligned
 * in column 0 and text fields in column 1. Callers fill the fields with setText and read them back
 * with getAddress and getPortNumber.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is for LAN transmitter settings.(Address and Port)
 */
public class LanSettingPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
    private JTextField addField = null;
    private JTextField portFld = null;
    private JLabel jLabel1 = null;
    private JLabel jLabel2 = null;

    /**
     * This is the default constructor
     */
    public LanSettingPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.insets = new Insets(12, 12, 6, 0);
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.gridy = 0;
        jLabel2 = new JLabel();
        jLabel2.setText("LAN Transmitter");
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(0, 12, 8, 4);
        gridBagConstraints3.gridy = 2;
        jLabel1 = new JLabel();
        jLabel1.setText("Port Number");
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridy = 2;
        // weightx 1.0 on both field cells gives column 1 all extra width when the panel grows,
        // while the label column keeps its preferred width.
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 0, 8, 12);
        gridBagConstraints2.gridx = 1;
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 12);
        gridBagConstraints1.gridx = 1;
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 12, 0, 4);
        gridBagConstraints.gridy = 1;
        jLabel = new JLabel();
        jLabel.setText("HostName or IP Address");
        this.setSize(411, 85);
        this.setLayout(new GridBagLayout());
        // Non-opaque, so the parent's background shows through behind the labels.
        this.setOpaque(false);
        this.add(jLabel, gridBagConstraints);
        // Created through the lazy getters, so both fields exist once the constructor returns and
        // the public accessors can use them directly.
        this.add(getAddField(), gridBagConstraints1);
        this.add(getPortFld(), gridBagConstraints2);
        this.add(jLabel1, gridBagConstraints3);
        this.add(jLabel2, gridBagConstraints4);
    }

    public String getAddress() {
        // Surrounding whitespace is trimmed, and an empty field returns an empty string.
        return addField.getText().trim();
    }
    public int getPortNumber() throws NumberFormatException {
        // Empty or non-numeric text throws NumberFormatException to the caller. No range check is
        // made, so a value like 70000 is returned as is.
        return Integer.parseInt(portFld.getText().trim());
    }
    public void setText(String address,int number) {
        addField.setText(address);
        portFld.setText(Integer.toString(number));
    }

    /**
     * This method initializes addField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getAddField() {
        // Lazy creation. initialize calls this once, so addField is set before any accessor reads
        // it.
        if (addField == null) {
            addField = new JTextField();
            addField.setPreferredSize(new Dimension(256, 20));
            addField.setSize(20,20);
            addField.setUI(new MyTextFieldUI());
        }
        return addField;
    }

    /**
     * This method initializes portFld
     *
     * @return javax.swing.JTextField
     */
    private JTextField getPortFld() {
        if (portFld == null) {
            portFld = new JTextField();
            portFld.setPreferredSize(new Dimension(256, 20));
            portFld.setUI(new MyTextFieldUI());
        }
        return portFld;
    }

}

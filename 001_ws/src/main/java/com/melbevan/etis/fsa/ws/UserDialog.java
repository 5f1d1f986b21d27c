/*
 * A window that shows a read-only HTML text under a header with a bold title and a logo, with a
 * single close button in the lower right. Callers fill or restyle it through the getters for the
 * text pane, its panel and the close button. Escape, the close button and the window's own close
 * control all end the dialog, but in two ways: the first two only dispose the frame, while the
 * frame's close control exits the application.
 */
package com.melbevan.etis.fsa.ws;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class UserDialog extends JFrame {
    public UserDialog() {
        initComponents();
        final String CANCEL_DIALOG = "cancel-dialog";

        // Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus
        // sits inside the window.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_DIALOG);
        getRootPane().getActionMap().put(CANCEL_DIALOG, new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Routes Escape through the button rather than calling dispose directly, so any
			// listeners a caller adds via getCloseButton run on Escape too.
			closeButton.doClick();
		}
	});
    }

    public javax.swing.JButton getCloseButton() {
        return closeButton;
    }

    public javax.swing.JEditorPane getTextPane() {
        return textPane;
    }

    /**
     * Disposing releases only this frame; unlike the window's own close control, it does not end
     * the JVM by itself.
     */
    private void closeButtonActionPerformed(ActionEvent e) {
        dispose();
    }

    public javax.swing.JPanel getTextPanel() {
        return textPanel;
    }

    /**
     * Puts keyboard focus on the close button once the window is shown, so the button can be
     * pressed from the keyboard straight away.
     */
    private void thisWindowOpened(WindowEvent e) {
        closeButton.requestFocus();
    }

    private void initComponents() {
        headerPanel = new JPanel();
        titleLabel = new JLabel();
        logoLabel = new JLabel();
        textPanel = new JPanel();
        textScrollPane = new JScrollPane();
        textPane = new JEditorPane();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        //======== this ========
        setBackground(Color.white);
        // Closing through the window decoration exits the whole application, not just this frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                thisWindowOpened(e);
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== headerPanel ========
        {
            headerPanel.setBackground(Color.white);
            headerPanel.setLayout(new BorderLayout());

            //---- titleLabel ----
            titleLabel.setText("Abfrage Ford Service Aktion");
            titleLabel.setBorder(new EmptyBorder(20, 20, 20, 20));
            // Keeps the label's current size and adds bold to its existing style while switching
            // the family.
            titleLabel.setFont(new Font("Tahoma", titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize()));
            headerPanel.add(titleLabel, BorderLayout.CENTER);

            //---- logoLabel ----
            logoLabel.setIcon(new ImageIcon(getClass().getResource("/img/logo_ford.png")));
            logoLabel.setBorder(new EmptyBorder(0, 0, 0, 20));
            headerPanel.add(logoLabel, BorderLayout.EAST);
        }
        contentPane.add(headerPanel, BorderLayout.NORTH);

        //======== textPanel ========
        {
            textPanel.setOpaque(false);
            // A one pixel black line above and below the text area separates it from the header
            // and the button row.
            textPanel.setBorder(new MatteBorder(1, 0, 1, 0, Color.black));
            textPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)textPanel.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)textPanel.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)textPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)textPanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            //======== textScrollPane ========
            {
                textScrollPane.setBorder(null);

                //---- textPane ----
                textPane.setContentType("text/html");
                textPane.setEditable(false);
                textScrollPane.setViewportView(textPane);
            }
            // BOTH fill at cell 0,0 makes the scroll pane stretch with the window instead of
            // keeping its preferred size.
            textPanel.add(textScrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(textPanel, BorderLayout.CENTER);

        //======== buttonPanel ========
        {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- closeButton ----
            closeButton.setText("Schlie\u00dfen");
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeButtonActionPerformed(e);
                }
            });
            buttonPanel.add(closeButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // Packing first gives the frame its final size, which setLocationRelativeTo needs to
        // center it correctly.
        pack();
        // A frame built by this constructor has no owner, so a null owner here centers the window
        // on the screen.
        setLocationRelativeTo(getOwner());
    }

    private JPanel headerPanel;
    private JLabel titleLabel;
    private JLabel logoLabel;
    private JPanel textPanel;
    private JScrollPane textScrollPane;
    private JEditorPane textPane;
    private JPanel buttonPanel;
    private JButton closeButton;
}

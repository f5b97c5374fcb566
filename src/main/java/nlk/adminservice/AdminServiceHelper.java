/*
 * Performs the admin service's jobs that touch the host server, the network and mail. Most methods
 * reach the host through the static PrivServer calls, so a PrivServer must be built first. Both
 * mail methods go through the private send, which builds a Jakarta Mail session straight from the
 * host settings, so the SMTP keys and mail.from sit beside the server's own.
 */
package nlk.adminservice;

import edu.uwf.io.CommHelper;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import nlk.resio.CMapServerSettings;
import nlk.resio.PrivServer;

import us.ihmc.admintool.common.AdminServiceRequest;

/**
 * The work of the admin service that reaches outside it: remote logging,
 * mail, the local check and the host server.
 */

public class AdminServiceHelper {

	// Sends each record of the remote logger to the client, until the
	// client is gone.
	public void startRemoteLogging(final CommHelper commHelper) {
		final Logger logger = Logger.getLogger(AdminService.REMOTE_LOGGER);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				try {
					commHelper.sendObject(record);
				} catch (Exception e) {
					// A failed send is taken to mean the client is gone. Removing the handler
					// stops later records from trying the dead connection, and close() then shuts
					// its socket.
					logger.removeHandler(this);
					close();
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
				commHelper.closeConnection();
			}
		});
	}

	public boolean sendAdminAccountInfo(String toAddress) {
		Properties settings = PrivServer.getAppSettings();
		return send(toAddress, "Admin service account", "Account: "
				+ settings.getProperty("admin.account") + "\nPassword: "
				+ settings.getProperty("admin.password"));
	}

	public void sendEmail(AdminServiceRequest request) {
		Hashtable email = ((SendEmailRequest) request).getEmail();
		send((String) email.get("to"), (String) email.get("subject"),
				(String) email.get("text"));
	}

	private boolean send(String toAddress, String subject, String text) {
		try {
			Properties settings = PrivServer.getAppSettings();
			MimeMessage message = new MimeMessage(Session
					.getInstance(settings));
			message.setFrom(settings.getProperty("mail.from"));
			message.setRecipients(Message.RecipientType.TO, toAddress);
			message.setSubject(subject);
			message.setText(text);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a refused SMTP connection, comes back as false after the
			// trace is printed.
			return false;
		}
	}

	// The token is the address the client reports: local when it is one of
	// this machine's addresses.
	public boolean checkLocal(String token) {
		try {
			return NetworkInterface.networkInterfaces().flatMap(
					NetworkInterface::inetAddresses).anyMatch(
					address -> address.getHostAddress().equals(token));
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		}
	}

	// Registers the server again, with its new values
	public void resetSLP() {
		PrivServer.getPrivServer().registerServer();
	}

	public File[] logFiles() {
		File[] logs = new File(((CMapServerSettings) PrivServer
				.getAppSettings()).getWorkingDirectory(), "logs")
				.listFiles(File::isFile);
		// listFiles gives null when the logs folder is missing, and that becomes an empty array.
		return logs == null ? new File[0] : logs;
	}

	public void shutdownServer() {
		PrivServer.getPrivServer().shutdown();
	}
}

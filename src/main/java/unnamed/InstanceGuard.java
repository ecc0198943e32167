/*
 * Lets only one copy of the application run on a host by binding a server socket at a fixed port
 * on the local host's address. The first copy keeps the socket and starts a background thread.
 * That thread answers each later connection with an information dialog and passes any forwarded
 * text to the registered MessageHandler. A later copy fails to bind, connects to the port, sends
 * an optional message taken from its fourth argument, and gets a false result telling it to stop.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class InstanceGuard
{
  /**
   * Receives forwarded messages. It may stay null, in which case messages are dropped.
   */
  private static MessageHandler handler;
  public static final int       PORT                 = 45341;
  public static final String    NEW_INSTANCE_MARKER  = "$$MMB_NewInstance$$";
  private static String[]       args;

  public static void showInfoDialog(Component _component,
      String _msg
  )
  {
    try
    {
      JOptionPane.showMessageDialog(_component, _msg, "Information!", JOptionPane.INFORMATION_MESSAGE);
    }
    catch (DialogException e)
    {
      return;
    }
  }

  public static boolean claimInstance(String[] _args)
  {
    // Apart from these failure cases, claimInstance returns true when this process holds the port
    // and false when another process already does.
    boolean done = true; // returned when the local host cannot be resolved or reached
    InstanceGuard.args = _args;
    try
    {
      // Allows a backlog of 10 pending connections. Binding throws an IOException when another
      // process already holds the port on this address.
      final ServerSocket serverSocket = new ServerSocket(
          InstanceGuard.PORT, 10, InetAddress.getLocalHost());
      Thread instanceListenerThread = new Thread(new Runnable()
      {
        public void run()
        {
          boolean socketClosed = false;
          // Loops until the server socket is closed, serving one connection per pass.
          while (!socketClosed)
          {
            if (serverSocket.isClosed())
            {
              socketClosed = true;
            }
            else
            {
              try (Socket socket = serverSocket.accept())
              {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                // Only the first line is read. If the sender wrote nothing, this is null and only
                // the dialog appears.
                String message = in.readLine();
                String[] messageStrings = null;
                if (null != message)
                {
                  messageStrings = message.split(",");
                }
                InstanceGuard.showInfoDialog(null, "An instance appears to be already running, Please use that." + "\n" + "If you believe no instance is up and running, Please restart your machine and try again.");
                // Requires the marker as the first comma-separated field plus at least one more
                // field. Only the second field is forwarded, so marker,a,b passes just a.
                if (null != messageStrings && messageStrings.length > 1 && InstanceGuard.NEW_INSTANCE_MARKER.trim().equals(messageStrings[0]))
                {
                  InstanceGuard.handleMessage(messageStrings[1]);
                }
                in.close();
                socket.close();
              }
              catch (IOException e)
              {
                // A failed accept or read ends the loop only if the socket has been closed;
                // otherwise the thread waits for the next connection.
                socketClosed = serverSocket.isClosed();
              }
            }
          }
        }
      });
      instanceListenerThread.start();
      return true;
    }
    catch (UnknownHostException e)
    {
      System.err.println("ApplicationInstanceManager UnknownHostException " + "90" + " ");
        return done;
    }
    catch (IOException e)
    {
      // Reaching this point means binding failed, so this process acts as a client of the running
      // instance.
      try (Socket socket = new Socket(InetAddress.getLocalHost(), InstanceGuard.PORT))
      {
        OutputStream out = socket.getOutputStream();
        String message = "";
        // The fourth argument, trimmed, is forwarded only if there are at least four arguments and
        // it is not blank; otherwise an empty message is sent. For example, args {a, b, c, " x "}
        // sends the marker, a comma, x and a newline.
        if (_args.length >= 4 && _args[3].trim().length() > 0)
        {
          // a message has been passed in
          message = InstanceGuard.NEW_INSTANCE_MARKER + "," + _args[3].trim() + "\n";
        }
        out.write(message.getBytes());
        out.close();
        socket.close();
        // False tells the caller that another instance is running.
        return false;
      }
      catch (UnknownHostException e2)
      {
        System.err.println("ApplicationInstanceManager UnknownHostException " + "104");
          return done;
      }
      catch (IOException e2)
      {
        System.err.println("ApplicationInstanceManager UnknownHostException " + "109");
          return done;
      }
    }
  }

  /**
   * The handler can be set before or after claimInstance, but messages that arrive while it is
   * null are lost.
   */
  public static void setHandler(MessageHandler _handler)
  {
    InstanceGuard.handler = _handler;
  }

  private static void dispatch(String _message)
  {
    if (null != InstanceGuard.handler)
    {
      InstanceGuard.handler.handleMessage(_message);
    }
  }

  /**
   * Called by the listener thread, so the handler runs on that thread rather than the caller's.
   */
  public static void handleMessage(String _message)
  {
    InstanceGuard.dispatch(_message);
  }
}

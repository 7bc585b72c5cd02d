package oracle.sysman.prov.remoteinterfaces.plugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * A remote-command plugin on JSch: each call opens an SSH session to the node, logging in as the
 * node's user with the password given to startup, and checks the node's host key against the
 * user's ~/.ssh/known_hosts. Commands run on an exec channel, files move over SFTP.
 */
public class RemoteCommandJSCH implements RemoteCommand
{
  /** The SSH port. */
  private static final int PORT = 22;

  /** How often to look whether a command has ended, in milliseconds. */
  private static final long POLL = 20;

  /**
   * {@inheritDoc}
   */
  public CommandResult runCommand(NodeInfo node, String sCommand, String sInput, int nTimeout)
  {
    Session session = null;
    try
    {
      session = open(node, nTimeout);
      ChannelExec channel = (ChannelExec) session.openChannel("exec");
      channel.setCommand(sCommand);
      channel.setInputStream(new ByteArrayInputStream(
          (sInput != null ? sInput : "").getBytes(StandardCharsets.UTF_8)));
      ByteArrayOutputStream err = new ByteArrayOutputStream();
      channel.setErrStream(err);
      InputStream out = channel.getInputStream();
      channel.connect();
      byte[] output = out.readAllBytes();
      while (!channel.isClosed())
      {
        Thread.sleep(POLL);
      }
      channel.disconnect();
      return new CommandResult(channel.getExitStatus(),
                               new String(output, StandardCharsets.UTF_8),
                               err.toString(StandardCharsets.UTF_8), sCommand);
    }
    catch (JSchException | IOException e)
    {
      return new CommandResult(-1, "", e.getMessage(), sCommand);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return new CommandResult(-1, "", "interrupted", sCommand);
    }
    finally
    {
      close(session);
    }
  }

  /**
   * {@inheritDoc}
   */
  public CommandResult copyToNode(NodeInfo node, String sLocalFile, String sRemoteFile,
                                  int nTimeout)
  {
    return transfer(node, sLocalFile, sRemoteFile, true, nTimeout);
  }

  /**
   * {@inheritDoc}
   */
  public CommandResult copyFromNode(NodeInfo node, String sRemoteFile, String sLocalFile,
                                    int nTimeout)
  {
    return transfer(node, sLocalFile, sRemoteFile, false, nTimeout);
  }

  /**
   * Copies a file over SFTP, to the node or from it.
   */
  private CommandResult transfer(NodeInfo node, String sLocalFile, String sRemoteFile,
                                 boolean bToNode, int nTimeout)
  {
    String what = "copy of " + (bToNode ? sLocalFile : sRemoteFile);
    Session session = null;
    try
    {
      session = open(node, nTimeout);
      ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
      sftp.connect();
      if (bToNode)
      {
        sftp.put(sLocalFile, sRemoteFile);
      }
      else
      {
        sftp.get(sRemoteFile, sLocalFile);
      }
      sftp.disconnect();
      return new CommandResult(0, "", "", what);
    }
    catch (JSchException | SftpException e)
    {
      return new CommandResult(1, "", e.getMessage(), what);
    }
    finally
    {
      close(session);
    }
  }

  /**
   * Opens a session to the node with the node's user and password.
   */
  private static Session open(NodeInfo node, int nTimeout) throws JSchException
  {
    JSch jsch = new JSch();
    jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh"
                       + File.separator + "known_hosts");
    Session session = jsch.getSession(node.getUser(), node.getName(), PORT);
    session.setPassword(node.getPassword());
    session.setConfig("StrictHostKeyChecking", "yes");
    session.setConfig("PreferredAuthentications", "password");
    session.connect(nTimeout * 1000);
    return session;
  }

  /**
   * Ends a session, if one was opened.
   */
  private static void close(Session session)
  {
    if (session != null)
    {
      session.disconnect();
    }
  }
}

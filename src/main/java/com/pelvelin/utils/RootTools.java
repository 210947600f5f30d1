/*
 * Detects and uses root by spawning shell processes. isRootAvailable scans fixed directories for a
 * file named su. rootCommand and runCommands start a process, write commands and then exit to its
 * stdin, and wait for it, copying stdout and stderr into memory on helper threads so the child
 * cannot block on a full pipe. When launching su, runCommands first exports a library path that is
 * resolved once by asking sh for its LD_LIBRARY_PATH. enterRecovery and factoryReset are fixed
 * single-command uses of runCommands.
 */
package com.pelvelin.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RootTools {
	 private static final String TAG = "RootTools";
	 /**
	  * Fallback used when sh reports nothing or the lookup throws.
	  */
	 private static final String DEFAULT_LD_LIBRARY_PATH = "/vendor/lib:/system/lib";
	 private static String mLD_LIBRARY_PATH = null;
	 
	 
	 
	   /**
	    * Runs an empty line through su, so it returns true only if su starts and exits with code
	    * 0.
	    */
	   public static boolean isAccessGiven() {
	        return rootCommand("");
	    }
	    
	    /**
	     * Only checks that a file named su exists in the scanned directories; it does not run it.
	     */
	    public static boolean isRootAvailable() {
	        return findBinary("su");
	    }
	    
	    public static boolean rootCommand(String command) {
	        Logger.d(TAG, "rootCommand, command:" + command);
	        Process process = null;
	        DataOutputStream os = null;
	        int exitCode = 1;
	        try {
	            process = Runtime.getRuntime().exec("su");
	            Logger.d(TAG, "start su");
	            // stdout and stderr are drained while su runs, so a full pipe cannot block it.
	            ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
	            // stdout is discarded; only stderr is kept, for the failure log.
	            drain(process.getInputStream(), new ByteArrayOutputStream());
	            Thread errDrain = drain(process.getErrorStream(), errBytes);
	            os = new DataOutputStream(process.getOutputStream());
	            os.writeBytes(command + "\n");
	            // Without exit the su shell would keep reading stdin and waitFor would not return.
	            os.writeBytes("exit\n");
	            os.flush();
	            Logger.d(TAG, "end command");
	            exitCode = process.waitFor();
	            if (exitCode == 0) {
	                Logger.d(TAG, "root success");
	                return true;
	            }
	            Logger.d(TAG, "root not available:" + exitCode);
	            // Joined only on the failure path, where stderr is read; the join makes sure all
	            // of it is in errBytes.
	            errDrain.join();
	            BufferedReader  err = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errBytes.toByteArray())));
	            StringBuffer buffer = new StringBuffer();
	            String line = "";
	            while ((line = err.readLine()) != null) {
	                // Lines are appended without separators, so "a" and "b" log as "ab".
	                buffer.append(line);
	            }
	            Logger.d(TAG, "out message: " + buffer.toString());
	            return false;
	        } catch (Exception e) {
	            Logger.d(TAG, "root not available" + e.getMessage());
	            return false;
	        } finally {
	        	try {
					if(os != null) {
						os.close();
					}
					process.destroy();
				} catch (Exception e) {
					// nothing
				}
	        }
	    }

	    /**
	     * Success means no exception, no trimmed stdout line equal to "Failure" and no non-empty
	     * stderr line; the exit code is only logged. A command that exits 0 but prints "warning"
	     * on stderr yields false.
	     */
	    public static boolean runCommands(String exeCmd, String[] commands) {

	        boolean retVal = true;
	        Process process = null;
	        DataInputStream dis = null;
	        DataInputStream des = null;
	        try {
	            process = Runtime.getRuntime().exec(exeCmd);
	            ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
	            ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
	            Thread outDrain = drain(process.getInputStream(), outBytes);
	            Thread errDrain = drain(process.getErrorStream(), errBytes);
	            // With null or empty commands nothing is written, so waitFor returns only when
	            // exeCmd ends by itself.
	            if(commands != null) {
	                if(commands.length > 0) {
	                    DataOutputStream dos = new DataOutputStream(process.getOutputStream());
	                    if(exeCmd.startsWith("su")) {
	                        // Only for launchers starting with "su"; the first call may itself
	                        // spawn sh through getLD_LIBRARY_PATH.
	                        dos.writeBytes("export LD_LIBRARY_PATH=" + RootTools.getLD_LIBRARY_PATH() + "\n");
	                    }
	                    for (String command : commands) {
	                        Log.i(TAG, "running: " + command + "\n");
	                        dos.writeBytes(command + "\n");
	                    }
	                    dos.writeBytes("exit\n");
	                    dos.flush();
	                }
	            }
	            process.waitFor();
	            // The process having exited does not mean the drain threads have copied
	            // everything; joining ensures both buffers are complete before reading.
	            outDrain.join();
	            errDrain.join();
	            dis = new DataInputStream(new ByteArrayInputStream(outBytes.toByteArray()));
	            des = new DataInputStream(new ByteArrayInputStream(errBytes.toByteArray()));
	            // The output was drained while the process ran, so it cannot fill a pipe and
	            // block the shell; it is read here once the process has exited.
	            while (dis.available() > 0) {
	                String cmdReturnString = dis.readLine().trim();
	                Log.i(TAG,"runCommands(), stdout: " + cmdReturnString + "\n");
	                if(cmdReturnString.equals("Failure")) retVal=false;
	            }
	            while (des.available() > 0) {
	                String errorString = des.readLine().trim();
	                if(errorString.length() > 0) retVal=false;
	                Log.i(TAG,"runCommands(), stderr: " + errorString + "\n");
	            }
	            Log.i(TAG,"runCommands(), return: " + process.exitValue());
	        }
	        catch(Exception e) {
	            e.printStackTrace();
	            retVal = false;
	        }
	        finally {
	            try {
	            	if(dis != null) {
	            		dis.close();
	            	}
	                if(des != null) des.close();
	                if(process != null) process.destroy();
	            }
	            catch (IOException e) {

	            }
	        }
	        return retVal;
	    }
	    
	    /**
	     * Resolves the path on first use; later calls return the cached value without spawning a
	     * process.
	     */
	    static String getLD_LIBRARY_PATH() {

	        if(mLD_LIBRARY_PATH != null) {
	            return mLD_LIBRARY_PATH;
	        }
	        updateRootRunner();
	        return mLD_LIBRARY_PATH;
	    }

	    /**
	     * Spawns sh to echo its LD_LIBRARY_PATH and stores the first output line; once a value is
	     * cached this only logs a line, so the stored path is never refreshed.
	     */
	    public static void updateRootRunner() {

	        Process process = null;
	        try {
	            process = Runtime.getRuntime().exec("sh");
	            DataOutputStream dos = new DataOutputStream(process.getOutputStream());
	            dos.writeBytes("echo $LD_LIBRARY_PATH\n");
	            dos.writeBytes("exit\n");
	            dos.flush();
	            process.waitFor();
	            DataInputStream dis = new DataInputStream(process.getInputStream());
	            DataInputStream des = new DataInputStream(process.getErrorStream());
	            while (dis.available() > 0) {

	                // Second and later lines, or any line when a value was already cached, are
	                // logged and the loop stops.
	                if(mLD_LIBRARY_PATH != null) {
	                    Log.d(TAG,"getLD_LIBRARY_PATH(), stdout: " + dis.readLine() + "\n");
	                    break;
	                }
	                    mLD_LIBRARY_PATH = dis.readLine();
	                    Log.d(TAG,"getLD_LIBRARY_PATH(), stdout: " + mLD_LIBRARY_PATH + "\n");
	                }
	                while (des.available() > 0) {
	                    Log.d(TAG,"getLD_LIBRARY_PATH(), stderr: " + des.readLine() + "\n");
	                }
	                Log.d(TAG,"getLD_LIBRARY_PATH(), return: " + process.exitValue());
	            }
	            catch (Exception e) {
	                Log.w(TAG,"exception: " + e);
	            }
	            finally {
	                if(process != null) process.destroy(); // also closes its three streams
	            }

	            if(mLD_LIBRARY_PATH == null) { // If the last attempt failed, set it to the default path
	                mLD_LIBRARY_PATH = DEFAULT_LD_LIBRARY_PATH;
	                Log.d(TAG, "getLD_LIBRARY_PATH(), set default: " + DEFAULT_LD_LIBRARY_PATH);
	            }
	        }
	    
	    /**
	     * Copies in to sink on a thread of its own until the stream ends, and returns that thread.
	     */
	    private static Thread drain(final InputStream in, final ByteArrayOutputStream sink) {
	        // Runs until in reaches end of stream, when the child closes its side; callers join it
	        // before reading sink.
	        Thread thread = new Thread() {
	            @Override
	            public void run() {
	                byte[] buffer = new byte[4096];
	                int count;
	                try {
	                    while ((count = in.read(buffer)) != -1) {
	                        sink.write(buffer, 0, count);
	                    }
	                } catch (IOException e) {
	                    // the stream was closed
	                }
	            }
	        };
	        thread.start();
	        return thread;
	    }

	    /**
	     * Searches eight fixed directories by file name and returns at the first hit.
	     */
	    private static boolean findBinary(String binaryName) {
	        String[] paths=new String[]{
	                "/sbin",
	                "/system/bin/",
	                "/system/xbin/",
	                "/data/local/xbin/",
	                "/data/local/bin/",
	                "/system/sd/xbin/",
	                "/system/bin/failsafe/",
	                "/data/local"};
	        
	        for(int i=0;i<paths.length;i++){
	            // listFiles returns null for a missing or unreadable directory, which isExist
	            // treats as no match.
	            File[] files=new File(paths[i]).listFiles();
	            if(isExist(files,binaryName)){
	                Logger.d(TAG, "found su");
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    private static boolean isExist(File[] files,String binaryName){
	        if(files==null)
	            return false;
	        for(int i=0;i<files.length;i++){
	            // Compares the trimmed name exactly, so a file called su.bak does not match.
	            if(files[i].getName().trim().equals(binaryName))return true;
	        }
	        return false;
	    }
	    
	    /**
	     * The result follows runCommands, so any stderr output marks it failed even if the command
	     * ran.
	     */
	    public static boolean enterRecovery() {
	    	final String[] commands = {"reboot recovery"};
	    	return runCommands("su", commands);
	    }
	    
	    public static boolean factoryReset() {
	    	// Uses am as root to broadcast the MASTER_CLEAR action; the return value is
	    	// runCommands' verdict, not proof that a reset happened.
	    	final String[] commands = {"am broadcast -a android.intent.action.MASTER_CLEAR",};
	    	return runCommands("su", commands);
	    }
}

/*
 * Each call starts its own su process, feeds it the commands on stdin and blocks until it exits.
 * All output is discarded, so callers learn only whether it succeeded.
 */
package com.ads;

import java.io.OutputStream;

/**
 * Runs command lines in a root shell.
 */
class ShellExecutor {

	/**
	 * Starts su, writes each command as one line, then exit, and waits for it.
	 *
	 * @return whether su exited with 0
	 */
	static boolean run(String... commands) throws Exception {
		// stderr is merged into stdout and both are thrown away, so su can never stall on a full
		// output pipe.
		Process process = new ProcessBuilder(ShellConstants.SU).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		OutputStream input = process.getOutputStream();
		for (String command : commands)
			input.write((command + "\n").getBytes("UTF-8"));
		// With no commands, as from RootCheckTask, exit is the only line sent. Closing stdin
		// flushes the input, and waitFor then blocks with no timeout.
		input.write("exit\n".getBytes("UTF-8"));
		input.close();
		return process.waitFor() == 0;
	}
}

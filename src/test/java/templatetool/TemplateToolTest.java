/*
 * Checks the program's output end to end in two ways. The first test calls main in-process with
 * stdout redirected to a buffer and compares the whole report for both templates. The other tests
 * start a child JVM through run, because the exit status can only be read from a separate process.
 * Expected text is built with lines, so it matches on any platform's line ending.
 */
package templatetool;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The program's jobs, run as a user runs them.
 */
public class TemplateToolTest {
	private static final String LOGIN = "src/test/resources/login.vm";
	private static final String RULES = "src/test/resources/rules.vm";

	@Test
	public void reportsEveryComponentOfEachFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		// Autoflush pushes each println into the buffer; the finally block restores stdout even if
		// main throws.
		System.setOut(new PrintStream(out, true));
		try {
			TemplateTool.main(new String[] { LOGIN, RULES });
		} finally {
			System.setOut(saved);
		}
		// Each file gets a header, then each component's name followed by one tab-indented "name =
		// <value>" line per parameter, so Submit and Hidden print only their names.
		assertEquals(lines("[!] PROCESSING: " + LOGIN, "Form", "\taction = <'login'>",
				"\tmethod = <'post'>", "TextField", "\tlabel = <User Name>",
				"\tname = <username>", "Password", "\tlabel = <Password>", "\tsize = <10>",
				"\tfieldValue = <3>", "Submit", "[!] PROCESSING: " + RULES, "Checkbox",
				"\taction = <a.b>", "\ttemplate = <'x'+'.vm'>", "\tmethod = <go()>",
				"\tsize = <2*5>", "\tmaxchar = <1+1>", "\tlabel = <x=y1>",
				"\tfieldValue = <3>", "Hidden"), out.toString());
	}

	@Test
	public void printsUsageWithoutArguments() throws Exception {
		assertEquals("1\n" + lines("Usage: java templatetool.TemplateTool [Velocity Templates]"), run());
	}

	@Test
	public void haltsOnEveryBadArgumentBeforeProcessing() throws Exception {
		// Exit status 255: both bad arguments are reported and login.vm, though valid, is never
		// processed.
		assertEquals("255\n" + lines("[!] Ignored: -x: invalid flag or nonexistent file",
				"[!] Ignored: missing.vm: invalid flag or nonexistent file",
				"Some errors occurred. Halting."), run("-x", LOGIN, "missing.vm"));
	}

	/** Runs the program as a child process: exit status, then stdout, then stderr. */
	private static String run(String... args) throws Exception {
		// Four leading slots: the java binary, -cp, this test's classpath and the main class; the
		// arguments follow.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = TemplateTool.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).start();
		String stdout = new String(process.getInputStream().readAllBytes());
		String stderr = new String(process.getErrorStream().readAllBytes());
		// waitFor yields the exit status, so the result has the form "1\nUsage: ...".
		return process.waitFor() + "\n" + stdout + stderr;
	}

	private static String lines(String... lines) {
		// The separator also ends the last line, matching println output.
		return String.join(System.lineSeparator(), lines) + System.lineSeparator();
	}
}

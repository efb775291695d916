package templatetool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import ognl.Ognl;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.parser.Token;
import org.apache.velocity.runtime.parser.node.SimpleNode;

public class TemplateTool {
	public static final int STRING_LITERAL = 24;
	public static final int WORD = 52;
	public static final int SPACE = 23;

	/**
	 * Create a <code>VelocityEngine</code> instance configured to use custom directives, namely
	 * ParamDirective, TagDirective and BodyTagDirective.
	 * 
	 * @return Returns an initialized VelocityEngine instance.
	 */
	private static VelocityEngine createVelocityEngine() throws Exception {
		String directives = "com.opensymphony.webwork.views.velocity.ParamDirective,"
				+ "com.opensymphony.webwork.views.velocity.TagDirective,"
				+ "com.opensymphony.webwork.views.velocity.BodyTagDirective";
		Properties props = new Properties();
		props.setProperty("userdirective", directives);
		VelocityEngine engine = new VelocityEngine();
		engine.init(props);

		return engine;
	}

	/**
	 * Parameters with these names keep their raw expression text as value and are not evaluated
	 * against a PropertyBag.
	 */
	private static boolean isIgnored(String param) {
		if (param.equals("action") || param.equals("template")
				|| param.equals("method") || param.equals("size")
				|| param.equals("maxchar")) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		List files;
		VelocityEngine engine;

		// usage() exits, so readFiles never receives an empty argument list.
		if (args.length == 0) {
			usage();
		}

		// Get Velocity files.
		files = readFiles(args);

		// Instantiate and initialize Velocity Engine.
		engine = createVelocityEngine();

		// Parse the thing.
		Iterator iter = files.iterator();
		while (iter.hasNext()) {
			String fileName = (String) iter.next();
			processFile(engine, fileName);
		}
	}

	/**
	 * Prints out a report detailing how components and the parameters used to
	 * configure them for a given Velocity file.
	 * 
	 * @param engine
	 *            The initialized VelocityEngine instance.
	 * @param fileName
	 *            The path to the file to be processed.
	 * @throws Exception
	 *             If any errors are encountered.
	 */
	private static void processFile(VelocityEngine engine, String fileName)
			throws Exception {
		List tags;

		System.out.println("[!] PROCESSING: " + fileName);
		tags = parseTags(engine, fileName);

		for (Iterator i = tags.iterator(); i.hasNext();) {
			Component c = (Component) i.next();
			System.out.println(c.getName());

			for (Iterator j = c.getParams().iterator(); j.hasNext();) {
				Parameter param = (Parameter) j.next();
				System.out.println("\t" + param.getName() + " = <"
						+ param.getValue() + ">");
			}
		}
	}

	/**
	 * Every argument must name an existing file. All bad arguments are reported before the program
	 * halts with status -1.
	 */
	private static List readFiles(String[] args) {
		List files = new ArrayList();
		boolean errors = false;

		for (int i = 0; i < args.length; i++) {
			File f = new File(args[i]);

			if (f.isFile()) {
				files.add(args[i]);
			} else {
				System.err.println("[!] Ignored: " + args[i]
						+ ": invalid flag or nonexistent file");
				errors = true;
			}
		}

		if (errors) {
			System.err.println("Some errors occurred. Halting.");
			System.exit(-1);
		}

		return files;
	}

	/*
	 * Display how to use this program and exit.
	 */
	private static void usage() {
		System.out.println("Usage: java " + TemplateTool.class.getName()
				+ " [Velocity Templates]");
		System.exit(1);
	}

	/**
	 * Collects the components of the #tag and #bodytag directives of a
	 * template together with their parameters.
	 */
	public static List parseTags(VelocityEngine engine, String fileName)
			throws Exception {
		Template template;
		Token start;
		List res;
		Token token;

		template = engine.getTemplate(fileName);
		// With no template the result is null, not an empty list.
		if (template == null) {
			return null;
		}

		start = ((SimpleNode) template.getData()).getFirstToken();
		res = new ArrayList();

		// The loop stops before the last token, so a directive in final position is never
		// examined.
		for (token = start; token.next != null; token = token.next) {
			if (!token.image.equals("#tag") && !token.image.equals("#bodytag")) {
				continue;
			}
			// The component name is the second token after the directive; the token in between is
			// skipped.
			Token t = token.next.next;
			if (t == null || t.kind != WORD) {
				continue;
			}

			Component tag = new Component();

			tag.setName(t.image);

			// Consumes the run of space and string literal tokens after the name; the first other
			// kind ends this component.
			while (t.next.kind == SPACE || t.next.kind == STRING_LITERAL) {
				if (t.next.kind == STRING_LITERAL) {
					// '=' starts param.getValue()
					String exp = t.next.image;
					Parameter param = new Parameter();
					
					// The first and last characters are dropped, so "[size=10]" gives name "size"
					// and expression "10".
					param.setName(exp.substring(1, exp.indexOf("=")));
					param.setOgnlExpression(exp.substring(exp.indexOf("=") + 1, exp.length() - 1));
					
					// The whole token text is evaluated with a null root; for names that are not
					// ignored, its string result is evaluated again.
					param.setValue(Ognl.getValue(t.next.image, null)
							.toString());

					if (!isIgnored(param.getName())) {
						// Expand to right value
						param.setValue(Ognl.getValue(param.getValue().toString(),
								new PropertyBag()));
					} else {
						param.setValue(param.getOgnlExpression());
					}

					tag.addParam(param);
				}
				
				t = t.next;
			}
			
			// Components are kept even when they have no parameters.
			res.add(tag);
		}

		return res;
	}
}

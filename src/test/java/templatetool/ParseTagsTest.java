/*
 * Parses rules.vm once, before any test, with a Velocity engine that has a custom directive class
 * registered, and keeps the resulting component list in a static field that every test reads. The
 * tests then check which parameters keep their raw text, how each is split into name and
 * expression, and which components are kept.
 */
package templatetool;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Properties;

import org.apache.velocity.app.VelocityEngine;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules by which parseTags reads the #tag directives of src/test/resources/rules.vm.
 */
public class ParseTagsTest {
	private static List tags;

	@BeforeClass
	public static void parse() throws Exception {
		Properties props = new Properties();
		props.setProperty("userdirective", "com.opensymphony.webwork.views.velocity.TagDirective");
		VelocityEngine engine = new VelocityEngine();
		engine.init(props);
		tags = TemplateTool.parseTags(engine, "src/test/resources/rules.vm");
	}

	/**
	 * Parameters of the first component, Checkbox, in template order.
	 */
	private static Parameter param(int index) {
		return (Parameter) ((Component) tags.get(0)).getParams().get(index);
	}

	@Test
	public void ignoredNamesKeepTheirRawExpressionWhileOthersAreEvaluated() {
		// For these five names the value is the raw expression text, unevaluated.
		String[] ignored = { "action", "template", "method", "size", "maxchar" };
		for (int i = 0; i < ignored.length; i++) {
			assertEquals(ignored[i], param(i).getName());
			assertEquals(param(i).getOgnlExpression(), param(i).getValue());
		}
		assertEquals("fieldValue", param(6).getName());
		assertEquals(Integer.valueOf(3), param(6).getValue());
	}

	@Test
	public void splitsAtTheFirstEquals() {
		assertEquals("label", param(5).getName());
		// Only the first '=' splits, so OGNL adds 'x=y' and 1 as strings, giving "x=y1".
		assertEquals("'x=y'+1", param(5).getOgnlExpression());
		assertEquals("x=y1", param(5).getValue());
	}

	@Test
	public void keepsComponentsWithoutParametersAndSkipsThoseWithoutANameAfterTheParenthesis() {
		assertEquals(2, tags.size());
		assertEquals("Checkbox", ((Component) tags.get(0)).getName());
		assertEquals("Hidden", ((Component) tags.get(1)).getName());
		assertEquals(0, ((Component) tags.get(1)).getParams().size());
	}
}

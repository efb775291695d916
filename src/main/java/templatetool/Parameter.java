/*
 * Plain holder for one tag parameter, which parseTags fills with its name, its raw expression text
 * and its computed value.
 */
package templatetool;

public class Parameter {
	private String name;
	/**
	 * Holds the evaluated result, or the raw expression text when isIgnored matches the name.
	 */
	private Object value;
	private String ognlExpression;
	
	public String getName() {
		return name;
	}

	public String getOgnlExpression() {
		return ognlExpression;
	}

	public Object getValue() {
		return value;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	public void setOgnlExpression(String ognlExpression) {
		this.ognlExpression = ognlExpression;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

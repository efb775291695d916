package templatetool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a template component and its configuration
 * parameters.
 * 
 */
public class Component implements Serializable {
	private String name;
	/**
	 * Holds Parameter objects. getParams hands out this live list, so changes made through it
	 * alter the component.
	 */
	private List params = new ArrayList();

	/**
	 * @return The name of the component
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The list of <code>Parameter</code> objects of the component.
	 */
	public List getParams() {
		return params;
	}

	/**
	 * Sets the name of the component.
	 * 
	 * @param compName
	 */
	public void setName(String compName) {
		name = compName;
	}

	public void addParam(Parameter parameter) {
		this.params.add(parameter);
	}

	/**
	 * Stores the given list itself, replacing the current one and any parameters added so far.
	 */
	public void setParams(List params) {
		this.params = params;
	}
}

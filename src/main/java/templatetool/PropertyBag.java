package templatetool;

import java.util.HashMap;

/**
 * The root object that parameter expressions are evaluated against: OGNL assigns any property
 * name on it, so "label='User Name'" stores and gives back 'User Name'.
 */
public class PropertyBag extends HashMap {
}

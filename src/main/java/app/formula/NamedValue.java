/*
 * Immutable pairing of a name with a string value and an integer index.
 */
package app.formula;

public class NamedValue
{
  private String name;
  private String value;
  private int index;

  public NamedValue(String n, String v, int i)
  {
    name = n;
    value = v;
    index = i;
  }

  public String getValue()
  { return value; }

  public String getName()
  { return name; }
}

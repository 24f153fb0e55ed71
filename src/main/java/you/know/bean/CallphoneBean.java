/*
 * Holds one call log row for the list: id, number, cached name, CallLog type and the display date
 * string. Every field is filled through a setter; id can be set but has no getter, so only the
 * other four are read back.
 */
package you.know.bean;

/**
 * One call log entry as Callphone lists it; the date is already formatted for display.
 */
public class CallphoneBean {

	private int id;
	private String number;
	private String name;
	private int type;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** CallLog.Calls type: 1 incoming, 2 outgoing, 3 missed. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

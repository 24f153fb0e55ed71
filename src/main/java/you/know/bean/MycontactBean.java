/*
 * Holds one name and number pair; MyContact makes one per Phone row, so a contact with several
 * numbers gives several beans.
 */
package you.know.bean;

/**
 * One phone number of a contact, as MyContact lists it.
 */
public class MycontactBean {

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}

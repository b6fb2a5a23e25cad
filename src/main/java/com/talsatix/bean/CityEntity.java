/*
 * Holds an id, a name and a char letter, all set only by the constructor and exposed by no getter.
 */
package com.talsatix.bean;

public class CityEntity {

	private int id;
	private String name;
	private char letter;

	public CityEntity(int id, String name, char letter) {
		this.id = id;
		this.name = name;
		this.letter = letter;
	}
}

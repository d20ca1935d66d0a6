/*
 * Holds traffic limit numbers with a description text and formats the numbers as one
 * space-separated string. numbers starts as an empty list, but setNumbers can replace it with
 * null, and getLimitNumbers treats null like empty.
 */
package com.sollerix.coco.entities;

import java.util.ArrayList;

public class TrafficInfo {
	private String desc;

    private ArrayList<Integer> numbers = new ArrayList<Integer>();


    public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


    public void setNumbers( ArrayList<Integer> numbers) {
        // The caller's list is kept by reference, so later changes to it show up here.
        this.numbers = numbers;
    }

    public ArrayList<Integer> getNumbers() {
        return numbers;
    }

    /**
     * The limit numbers as one text, e.g. "3 8"; empty when there are none.
     */
    public String getLimitNumbers() {
        StringBuilder text = new StringBuilder();
        if (numbers != null) {
            for (Integer number : numbers) {
                // A space goes only between entries, so there is no leading or trailing space; a
                // null element is appended as "null".
                if (text.length() > 0)
                    text.append(' ');
                text.append(number);
            }
        }
        return text.toString();
    }


    @Override
    public String toString() {
        // The key reads "number", and a null list prints as null.
        return "Traffic{" +
                "number=" + numbers +
                ", desc='" + desc + '\'' +
                '}';
    }
}

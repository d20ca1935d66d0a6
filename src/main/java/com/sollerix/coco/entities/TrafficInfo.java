package com.sollerix.coco.entities;

import java.util.ArrayList;

public class TrafficInfo {
	private String desc;

    /**
     * The list starts empty, but the setter can replace it with null. The getter returns the live
     * list, not a copy.
     */
    private ArrayList<Integer> numbers = new ArrayList<Integer>();


    public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


    public void setNumbers( ArrayList<Integer> numbers) {
        this.numbers = numbers;
    }

    public ArrayList<Integer> getNumbers() {
        return numbers;
    }


    @Override
    public String toString() {
        return "Traffic{" +
                "number=" + numbers +
                ", desc='" + desc + '\'' +
                '}';
    }
}

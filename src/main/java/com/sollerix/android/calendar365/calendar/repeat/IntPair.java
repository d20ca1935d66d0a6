/*
 * Mutable pair of ints that compares by value, clones field by field, and prints as "first
 * second".
 */
package com.sollerix.android.calendar365.calendar.repeat;

class IntPair implements Cloneable{
	int first;
	int second;
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	@Override
	public boolean equals(Object o) {
		boolean res;
		if(o instanceof IntPair){
			IntPair p = (IntPair)o;
			res = first == p.first && second == p.second;
		}else{
			// For a non-IntPair this is Object's identity check, so the result is false.
			res = super.equals(o);
		}
		return res;
	}
	@Override
	public String toString() {
		return first+" "+second;
	}
}

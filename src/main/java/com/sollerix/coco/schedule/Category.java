/*
 * Data holder for one category built from the server reply. Its title is compared with the
 * activity's tag to preselect an entry, and toString prints the id, title and pic fields.
 */
package com.sollerix.coco.schedule;

class Category {
	final ScheduleCategoryActivity activity;
	int id;
	String title;// 标题
	String pic;

	Category(ScheduleCategoryActivity a) {
		activity = a;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	@Override
	public String toString() {
		return "Category [id=" + id + ", title=" + title + ", pic=" + pic + "]";
	}
};

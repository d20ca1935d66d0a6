/*
 * Carries one blessing text and its title; TemplateChildClickListener reads the content back to
 * return it from the template screen.
 */
package com.sollerix.birthday.activity;

class BlessingTemplate{
    private String content; 
    private String title;
    
	final BlessingTemplateActivity activity;
	
	BlessingTemplate(BlessingTemplateActivity activity) {
		this.activity = activity;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
    public void setTitle(String title) {
    	this.title = title;
    }

}

/*
 * Adds no members to EventItem, so it behaves exactly like the base row model.
 */
package com.sollerix.coco.infolist;

public class SimpleEventItem extends EventItem {}

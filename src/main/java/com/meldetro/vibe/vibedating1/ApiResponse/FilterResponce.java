/*
 * One profile that matches a filter, with the same fields as a home feed entry.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class FilterResponce extends HomeResponce {
}

/*
 * Stand-in for the Baidu search SDK's SearchResult: the base of every search answer, with its error
 * code. The search stand-ins answer NO_ERROR from what the run gives, else RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}

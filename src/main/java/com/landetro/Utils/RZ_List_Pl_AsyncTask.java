/*
 * Declares an empty class with no fields or methods.
 */
package com.landetro.Utils;

public class RZ_List_Pl_AsyncTask  {
	
}

package com.ralvovan.eyekeysdk.entity;

/**
 * The face mark FaceMark holds; nothing reads its parts.
 */
public class Mark {
}

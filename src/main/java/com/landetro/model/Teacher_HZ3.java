/*
 * Holds twenty-four int values in a serializable bean, one pair per letter A through L with
 * suffixes 21 and 22, each reached through its own get/set pair. No value is derived, checked or
 * related to another here.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime derives one from the fields and methods, so
 * adding or dropping a pair alters it. The default serialized form orders the fields by name, so
 * declaring A21 and A22 last does not change the layout.
 */
public class Teacher_HZ3 implements Serializable {

	private int B21;
	private int B22;
	private int C21;
	private int C22;
	private int D21;
	private int D22;
	private int E21;
	private int E22;
	private int F21;
	private int F22;
	private int G21;
	private int G22;
	private int H21;
	private int H22;
	private int I21;
	private int I22;
	private int J21;
	private int J22;
	private int K21;
	private int K22;
	private int L21;
	private int L22;
	/**
	 * Every field is a primitive that starts at 0, so a field the caller never sets reads 0 rather
	 * than null.
	 */
	private int A21;
	private int A22;

	/**
	 * Getters give lower-case property names by the JavaBeans rule. For example, getA21 gives
	 * "a21", because its second character is a digit rather than a capital.
	 */
	public int getA21() {
		return A21;
	}

	public int getA22() {
		return A22;
	}

	public int getB21() {
		return B21;
	}

	public int getB22() {
		return B22;
	}

	public int getC21() {
		return C21;
	}

	public int getC22() {
		return C22;
	}

	public int getD21() {
		return D21;
	}

	public int getD22() {
		return D22;
	}

	public int getE21() {
		return E21;
	}

	public int getE22() {
		return E22;
	}

	public int getF21() {
		return F21;
	}

	public int getF22() {
		return F22;
	}

	public int getG21() {
		return G21;
	}

	public int getG22() {
		return G22;
	}

	public int getH21() {
		return H21;
	}

	public int getH22() {
		return H22;
	}

	public int getI21() {
		return I21;
	}

	public int getI22() {
		return I22;
	}

	public int getJ21() {
		return J21;
	}

	public int getJ22() {
		return J22;
	}

	public int getK21() {
		return K21;
	}

	public int getK22() {
		return K22;
	}

	public int getL21() {
		return L21;
	}

	public int getL22() {
		return L22;
	}

	public void setA21(int a21) {
		A21 = a21;
	}

	public void setA22(int a22) {
		A22 = a22;
	}

	public void setB21(int b21) {
		B21 = b21;
	}

	public void setB22(int b22) {
		B22 = b22;
	}

	public void setC21(int c21) {
		C21 = c21;
	}

	public void setC22(int c22) {
		C22 = c22;
	}

	public void setD21(int d21) {
		D21 = d21;
	}

	public void setD22(int d22) {
		D22 = d22;
	}

	public void setE21(int e21) {
		E21 = e21;
	}

	public void setE22(int e22) {
		E22 = e22;
	}

	public void setF21(int f21) {
		F21 = f21;
	}

	public void setF22(int f22) {
		F22 = f22;
	}

	public void setG21(int g21) {
		G21 = g21;
	}

	public void setG22(int g22) {
		G22 = g22;
	}

	public void setH21(int h21) {
		H21 = h21;
	}

	public void setH22(int h22) {
		H22 = h22;
	}

	public void setI21(int i21) {
		I21 = i21;
	}

	public void setI22(int i22) {
		I22 = i22;
	}

	public void setJ21(int j21) {
		J21 = j21;
	}

	public void setJ22(int j22) {
		J22 = j22;
	}

	public void setK21(int k21) {
		K21 = k21;
	}

	public void setK22(int k22) {
		K22 = k22;
	}

	public void setL21(int l21) {
		L21 = l21;
	}

	public void setL22(int l22) {
		L22 = l22;
	}

}

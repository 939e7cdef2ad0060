/*
 * Stores 48 float values, twelve for each of four series, as separately named fields. There is no
 * array or index access, so code that walks a series must call its twelve getters by name in A to
 * L order.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * Figures per two-hour slot: A..L are the slots ending at 2, 4 .. 24 o'clock. Suffix 2 feeds
 * the chart of journals, 21 of likes, 22 of collections, 23 of comments per journal.
 */
public class Student_HabitBean implements Serializable {

	/**
	 * Series 2, A2 through L2, in slot order: F2 is the sixth slot, the one ending at 12 o'clock.
	 */
	private float A2;
	private float B2;
	private float C2;
	private float D2;
	private float E2;
	private float F2;
	private float G2;
	private float H2;
	private float I2;
	private float J2;
	private float K2;
	private float L2;
	/**
	 * Series 21 follows the same A to L order as series 2, so A21 and A2 cover the same two hours.
	 */
	private float A21;
	private float B21;
	private float C21;
	private float D21;
	private float E21;
	private float F21;
	private float G21;
	private float H21;
	private float I21;
	private float J21;
	private float K21;
	private float L21;
	/**
	 * Series 22, A22 to L22; the number after the letter picks the chart, and the letter picks the
	 * slot.
	 */
	private float A22;
	private float B22;
	private float C22;
	private float D22;
	private float E22;
	private float F22;
	private float G22;
	private float H22;
	private float I22;
	private float J22;
	private float K22;
	private float L22;
	/**
	 * Series 23, A23 to L23; a per-journal figure can be fractional, which a float holds.
	 */
	private float A23;
	private float B23;
	private float C23;
	private float D23;
	private float E23;
	private float F23;
	private float G23;
	private float H23;
	private float I23;
	private float J23;
	private float K23;
	private float L23;

	/**
	 * Each setter writes only its own field and takes any float, including negatives or NaN,
	 * without a check.
	 */
	public void setA2(float A2){
		this.A2 = A2;
	}
	public float getA2(){
		return A2;
	}
	public void setB2(float B2){
		this.B2 = B2;
	}
	public float getB2(){
		return B2;
	}
	public void setC2(float C2){
		this.C2 = C2;
	}
	public float getC2(){
		return C2;
	}
	public void setD2(float D2){
		this.D2 = D2;
	}
	public float getD2(){
		return D2;
	}
	public void setE2(float E2){
		this.E2 = E2;
	}
	public float getE2(){
		return E2;
	}
	public void setF2(float F2){
		this.F2 = F2;
	}
	public float getF2(){
		return F2;
	}
	/**
	 * G2 covers the slot ending at 14 o'clock, the first one after noon.
	 */
	public void setG2(float G2){
		this.G2 = G2;
	}
	public float getG2(){
		return G2;
	}
	public void setH2(float H2){
		this.H2 = H2;
	}
	public float getH2(){
		return H2;
	}
	public void setI2(float I2){
		this.I2 = I2;
	}
	public float getI2(){
		return I2;
	}
	public void setJ2(float J2){
		this.J2 = J2;
	}
	public float getJ2(){
		return J2;
	}
	public void setK2(float K2){
		this.K2 = K2;
	}
	public float getK2(){
		return K2;
	}
	/**
	 * L2 is the twelfth and last slot, ending at 24 o'clock, so the letters stop at L.
	 */
	public void setL2(float L2){
		this.L2 = L2;
	}
	public float getL2(){
		return L2;
	}
	/**
	 * Accessors for series 21 start here, again in A to L order.
	 */
	public void setA21(float A21){
		this.A21 = A21;
	}
	public float getA21(){
		return A21;
	}
	public void setB21(float B21){
		this.B21 = B21;
	}
	public float getB21(){
		return B21;
	}
	public void setC21(float C21){
		this.C21 = C21;
	}
	public float getC21(){
		return C21;
	}
	public void setD21(float D21){
		this.D21 = D21;
	}
	public float getD21(){
		return D21;
	}
	public void setE21(float E21){
		this.E21 = E21;
	}
	public float getE21(){
		return E21;
	}
	public void setF21(float F21){
		this.F21 = F21;
	}
	public float getF21(){
		return F21;
	}
	/**
	 * G21 pairs with G2: both cover the two hours ending at 14 o'clock.
	 */
	public void setG21(float G21){
		this.G21 = G21;
	}
	public float getG21(){
		return G21;
	}
	public void setH21(float H21){
		this.H21 = H21;
	}
	public float getH21(){
		return H21;
	}
	public void setI21(float I21){
		this.I21 = I21;
	}
	public float getI21(){
		return I21;
	}
	public void setJ21(float J21){
		this.J21 = J21;
	}
	public float getJ21(){
		return J21;
	}
	public void setK21(float K21){
		this.K21 = K21;
	}
	public float getK21(){
		return K21;
	}
	public void setL21(float L21){
		this.L21 = L21;
	}
	public float getL21(){
		return L21;
	}
	/**
	 * Accessors for series 22 start here, in the same slot order.
	 */
	public void setA22(float A22){
		this.A22 = A22;
	}
	public float getA22(){
		return A22;
	}
	public void setB22(float B22){
		this.B22 = B22;
	}
	public float getB22(){
		return B22;
	}
	public void setC22(float C22){
		this.C22 = C22;
	}
	public float getC22(){
		return C22;
	}
	public void setD22(float D22){
		this.D22 = D22;
	}
	public float getD22(){
		return D22;
	}
	public void setE22(float E22){
		this.E22 = E22;
	}
	public float getE22(){
		return E22;
	}
	public void setF22(float F22){
		this.F22 = F22;
	}
	public float getF22(){
		return F22;
	}
	/**
	 * G22 is the seventh slot of series 22, the two hours ending at 14 o'clock.
	 */
	public void setG22(float G22){
		this.G22 = G22;
	}
	public float getG22(){
		return G22;
	}
	public void setH22(float H22){
		this.H22 = H22;
	}
	public float getH22(){
		return H22;
	}
	public void setI22(float I22){
		this.I22 = I22;
	}
	public float getI22(){
		return I22;
	}
	public void setJ22(float J22){
		this.J22 = J22;
	}
	public float getJ22(){
		return J22;
	}
	public void setK22(float K22){
		this.K22 = K22;
	}
	public float getK22(){
		return K22;
	}
	public void setL22(float L22){
		this.L22 = L22;
	}
	public float getL22(){
		return L22;
	}
	/**
	 * Accessors for series 23 start here and run to L23.
	 */
	public void setA23(float A23){
		this.A23 = A23;
	}
	public float getA23(){
		return A23;
	}
	public void setB23(float B23){
		this.B23 = B23;
	}
	public float getB23(){
		return B23;
	}
	public void setC23(float C23){
		this.C23 = C23;
	}
	public float getC23(){
		return C23;
	}
	public void setD23(float D23){
		this.D23 = D23;
	}
	public float getD23(){
		return D23;
	}
	public void setE23(float E23){
		this.E23 = E23;
	}
	public float getE23(){
		return E23;
	}
	public void setF23(float F23){
		this.F23 = F23;
	}
	public float getF23(){
		return F23;
	}
	public void setG23(float G23){
		this.G23 = G23;
	}
	public float getG23(){
		return G23;
	}
	public void setH23(float H23){
		this.H23 = H23;
	}
	public float getH23(){
		return H23;
	}
	/**
	 * I23 is the ninth slot, the two hours ending at 18 o'clock.
	 */
	public void setI23(float I23){
		this.I23 = I23;
	}
	public float getI23(){
		return I23;
	}
	public void setJ23(float J23){
		this.J23 = J23;
	}
	public float getJ23(){
		return J23;
	}
	public void setK23(float K23){
		this.K23 = K23;
	}
	public float getK23(){
		return K23;
	}
	/**
	 * L23, like every field, reads 0.0 until set, so an unset slot cannot be told apart from a
	 * true zero.
	 */
	public void setL23(float L23){
		this.L23 = L23;
	}
	public float getL23(){
		return L23;
	}
}

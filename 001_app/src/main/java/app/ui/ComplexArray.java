package app.ui;

// A packed array of complex numbers.
//
// Numbers are stored as an array 're' of real parts, and an array 'im'
// of imaginary parts.
//
public class ComplexArray {
	public int size;

	public double re[];

	public double im[];

	/**
	 * Sizes of zero or below are rejected with a KernelException.
	 */
	public ComplexArray(int size) throws KernelException{
		if(size <= 0)
			throw new KernelException("Nonpositive dimension.");
		
		this.size = size;
		re =  new double[size];
		im =  new double[size];
	}
	
	public ComplexNumber get(int index) {
		// The result is a new object built from the stored parts, so changing it leaves the array
		// as it was.
		return new ComplexNumber(re[index], im[index]);
	}
	
	// Set the complex number at the given index.
	public void set(int index, double real, double imag) {
		re[index] = real;
		im[index] = imag;
	}
	
	// Multiply the number at the given index by the given complex number.
	/** set, get and multiply under the names Householder gives them */
	public void setComplex(int index, double real, double imag) {
		set(index, real, imag);
	}

	public ComplexNumber getComplex(int index) {
		return get(index);
	}

	public void multiplyAt(int index, ComplexNumber factor) {
		multiply(index, factor);
	}

	public void multiply(int index, ComplexNumber complexnumber) {
		// The real part goes to a temporary first, because the imaginary update still reads the
		// old real part.
		double real = re[index] * complexnumber.re - im[index] * complexnumber.im;
		im[index] = re[index] * complexnumber.im + im[index] * complexnumber.re;
		re[index] = real;
	}

}

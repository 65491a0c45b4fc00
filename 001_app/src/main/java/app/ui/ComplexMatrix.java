/*
 * Dense complex matrix stored as parallel real and imaginary arrays. get, set and subMatrix take
 * indices shifted by offset, which is read from PreferenceDefaults.defaultLevel at construction;
 * getRaw and setRaw index the arrays directly. Each setter marks the matrix dirty, and
 * invalidateCaches then drops the three cached objects and clears the flag.
 */
package app.ui;

public class ComplexMatrix
{
	public int rows;
	public int cols;
	public int offset;
	public double[][] real;
	public double[][] imag;
	public boolean dirty;
	public ComplexLuDecomposition cacheFirst;
	public BlockMatrix cacheSecond;
	public MatrixFactorization cacheThird;
	public int firstRow;
	public int lastRow;
	public int rowCount;
	public int lastCol;
	public int colCount;

	public ComplexMatrix(ComplexMatrix other)
	{
		// Both constructors also set the global PreferenceDefaults.debugEnabled flag.
		PreferenceDefaults.debugEnabled = true;
		offset = PreferenceDefaults.defaultLevel;
		rows = other.rows;
		cols = other.cols;
		updateBounds();

		// Only rowCount by colCount values are read from other, so its arrays must be at least
		// that large.
		real = new double[rowCount][colCount];
		imag = new double[rowCount][colCount];

		for (int r = 0; r < rowCount; r++)
		{
			for (int col = 0; col < colCount; col++)
			{
				real[r][col] = other.real[r][col];
				imag[r][col] = other.imag[r][col];
			}
		}
	}

	public ComplexMatrix(int rows, int cols)
	{
		PreferenceDefaults.debugEnabled = true;
		offset = PreferenceDefaults.defaultLevel;
		this.rows = rows;
		this.cols = cols;
		updateBounds();

		real = new double[rowCount][colCount];
		imag = new double[rowCount][colCount];

		for (int r = 0; r < rowCount; r++)
		{
			for (int col = 0; col < colCount; col++)
			{
				real[r][col] = 0.0;
				imag[r][col] = 0.0;
			}
		}
	}

	public void updateBounds()
	{
		firstRow = offset;
		// The last indices are inclusive and shifted by offset: offset 1 with 3 rows gives
		// firstRow 1 and lastRow 3. lastCol also counts from firstRow.
		lastRow = firstRow + rows - 1;
		lastCol = firstRow + cols - 1;
		rowCount = rows;
		colCount = cols;
	}

	public ComplexNumber get(int row, int col)
	{
		return new ComplexNumber(real[row - offset][col - offset],
			imag[row - offset][col - offset]);
	}

	public ComplexNumber getRaw(int row, int col)
	{
		return new ComplexNumber(real[row][col], imag[row][col]);
	}

	public void set(int row, int col, ComplexNumber value)
	{
		dirty = true;
		real[row - offset][col - offset] = value.re;
		imag[row - offset][col - offset] = value.im;
	}

	public void setRaw(int row, int col, ComplexNumber value)
	{
		dirty = true;
		real[row][col] = value.re;
		imag[row][col] = value.im;
	}

	public ComplexMatrix subMatrix(int rowStart, int rowEnd, int colStart, int colEnd)
	{
		// Bounds are inclusive and given in offset indices: with offset 1, rows 2 to 3 copy array
		// rows 1 and 2.
		int count1 = rowEnd - rowStart + 1;
		int count2 = colEnd - colStart + 1;
		ComplexMatrix sub = new ComplexMatrix(count1, count2);

		for (int r = 0; r < count1; r++)
		{
			for (int col = 0; col < count2; col++)
			{
				sub.real[r][col] = real[r + rowStart - offset][col + colStart - offset];
				sub.imag[r][col] = imag[r + rowStart - offset][col + colStart - offset];
			}
		}

		return sub;
	}

	public void invalidateCaches()
	{
		// The caches are kept while nothing has been set since the last clearing.
		if (dirty)
		{
			cacheFirst = null;
			cacheSecond = null;
			cacheThird = null;
			dirty = false;
		}
	}
}

int f(int x) {
	if (x < 0) abort(); // LCOV_EXCL_LINE
	// GCOV_EXCL_START
	if (x == 1) {
		// GCOVR_EXCL_START
		log(x);
		// GCOVR_EXCL_STOP
		return 1;
	}
	// GCOV_EXCL_STOP
	// lcov_excl_stop
	if (x > 9) return 2; // GCOVR_EXCL_BR_LINE
	return x ? 3 : 4;
}

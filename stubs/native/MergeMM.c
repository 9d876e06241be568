// Stand-in for the compiled MergeMM transformation library: its work is done by KPImpl.MergeMM in Java.
int MergeMM(void) { return 0; }

/* Stands in for the OAID SDK's native library (libmsaoaidsec), which can't be had here: the app
 * only loads it at start-up, so an empty library that loads is all it needs. */
int msaoaidsec_stand_in(void) { return 0; }

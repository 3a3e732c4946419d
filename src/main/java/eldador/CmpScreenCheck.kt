package eldador

/** A screen on which in-app messages may show (the home screen). */
interface CmpScreenCheck

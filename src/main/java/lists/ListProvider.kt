package lists

/**
 * Gives a list of package names (the apps kept out of the VPN: the user's choice and the built-in
 * ones); app.picker.AppPickerViewModel starts from it.
 */
fun interface ListProvider : () -> List<String>

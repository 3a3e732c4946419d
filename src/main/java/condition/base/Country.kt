package condition.base

/**
 * The condition that the user's country is [value], a country code such as "ru"; written as
 * "Country(<value>)" in condition text.
 */
data class Country(val value: String) : AbstractConditionSerializer()

/*
 * Groups the main features with extra boolean and numeric feature lists.
 */
package rdm.state

data class Features(
    val mainFeatures: MainFeatures,
    val booleansFeatures: List<Boolean>,
    val floatFeatures: List<Double>
)

/*
 * Three constants, EmptyRate, SameRate and Valid, declared on one line.
 */
package sa.lornelio.data.models.profileedit

enum class RateStatus { EmptyRate, SameRate, Valid }

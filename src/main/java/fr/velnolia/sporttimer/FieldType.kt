/*
 * Lists the two field kinds, TIME and COUNT, that FieldDef.type takes.
 */
package fr.velnolia.sporttimer

enum class FieldType { TIME, COUNT }

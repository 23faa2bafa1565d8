/*
 * Serial descriptor for arrays of elementDesc whose serial name is always "kotlin.Array".
 */
package app.core

public class ArrayDescriptor(elementDesc: SerialDescriptor) : ArraySerializer2(elementDesc, null) {
    override fun getSerialName(): String {
        return "kotlin.Array"
    }
}

/*
 * Produces random doubles, Gaussian values and integers from a generator seeded by seed, or from
 * Kotlin's default Random while seed equals invoke(0.0). Assigning seed rebuilds the private
 * generator, so the same non-zero seed repeats the same sequence from that point on.
 */
package com.privora.android

import kotlin.random.Random
import kotlin.random.asJavaRandom

open class random {
    // A seed of zero means the shared default generator is used instead of the seeded one.
    var seed: xojonumber = invoke(0.0)
        set(value) { field = value; generator = Random(seed.toLong()) }

    @XojoIntrospection(OrigName="Gaussian", OrigType="Double")
    open fun gaussian(): xojonumber {return xojonumber((if (seed != invoke(0.0)) generator.asJavaRandom() else java.util.Random()).nextGaussian(), _doubletype)}

    private var generator: Random = Random(seed.toLong())
    @XojoIntrospection(OrigName="InRange", OrigType="Integer")
    open fun inrange(minValue: xojonumber, maxValue: xojonumber): xojonumber {
        if (seed != invoke(0.0)) {
            return xojonumber(generator.nextLong(minValue.toLong(), maxValue.toLong() + 1))
        } else {
            return xojonumber(Random.nextLong(minValue.toLong(), maxValue.toLong() + 1))
        }
    }

    @XojoIntrospection(OrigName="LessThan", OrigType="Integer")
    open fun lessthan(maxValue: xojonumber): xojonumber {
        if (seed != invoke(0.0)) {
            return xojonumber(generator.nextLong(0, maxValue.toLong()))
        } else {
            return xojonumber(Random.nextLong(0, maxValue.toLong()))
        }
    }

    @XojoIntrospection(OrigName="Number", OrigType="Double")
    open fun number(): xojonumber {
        if (seed != invoke(0.0)) {
            return xojonumber(generator.nextDouble())
        } else {
            return xojonumber(Random.nextDouble())
        }
    }

    @XojoIntrospection(OrigName="RandomizeSeed")
    open fun randomizeseed() {
        seed = invoke(0.0)
    }

    operator fun invoke(): random {
        return this
    }
    
}

/*
 * Sorts physical quantities into integer codes and scales a value by factors tied to the seven
 * base quantities. Codes 0 to 6 are base quantities, and they also serve as indexes into convert's
 * exponent array and the caller's factor array. Codes 7 to 52 are derived quantities. use reports
 * whether a base quantity enters a type's dimension. convert builds that type's exponent vector
 * and multiplies the value by each base factor raised to its exponent. The two methods share only
 * the codes and the static starting value one, and they can be called in any order.
 */
package jallenor;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Holds static members only. The codes are plain ints, so the compiler won't catch an invalid
 * code; such a code is handled in the default way each method uses.
 */
public class Quantity {
    //quantity types

    private static BigDecimal one = new BigDecimal(1);

    /**
     * These seven values are both type codes and positions in convert's balance array and in the
     * factors array. Renumbering them, or moving ANGLE beyond 6, would change which factor applies
     * or push an index past the length-7 array.
     */
    public static final int TIME = 0;
    public static final int LENGTH = 1;
    public static final int MASS = 2;
    public static final int ELECTRIC_CURRENT = 3;
    public static final int THERMODYNAMIC_TEMPERATURE = 4;
    public static final int AMOUNT_OF_SUBSTANCE = 5;
    public static final int ANGLE = 6;

    /**
     * Codes from here on are derived quantities. Nothing reads them as indexes; they only pick a
     * branch in the two switches.
     */
    public static final int FREQUENCY = 7;
    public static final int FORCE = 8;
    public static final int PRESSURE = 9;
    public static final int WORK = 10;
    public static final int POWER = 11;

    public static final int ELECTRIC_CHARGE = 12;
    public static final int ELECTRIC_POTENTIAL_DIFFERENCE = 13;
    public static final int CAPACITANCE = 14;
    public static final int ELECTRICAL_RESISTANCE = 15;
    public static final int ELECTRICAL_CONDUCTANCE = 16;

    public static final int MAGNETIC_FLUX = 17;
    public static final int MAGNETIC_FLUX_DENSITY = 18;
    public static final int INDUCTANCE = 19;
    public static final int ABSORBED_DOSE = 20;
    public static final int CATALYTIC_ACTIVITY = 21;

    public static final int AREA = 22;
    public static final int VOLUME = 23;
    public static final int SPEED = 24;
    public static final int ACCELERATION = 25;
    public static final int WAVENUMBER = 26;

    public static final int DENSITY = 27;
    public static final int SURFACE_DENSITY = 28;
    public static final int SPECIFIC_VOLUME = 29;
    public static final int CURRENT_DENSITY = 30;
    public static final int MAGNETIC_FIELD_STRENGTH = 31;

    public static final int CONCENTRATION = 32;
    public static final int MASS_CONCENTRATION = 33;
    public static final int DYNAMIC_VISCOSITY = 34;
    public static final int MOMENT_OF_FORCE = 35;
    public static final int SURFACE_TENSION = 36;

    public static final int HEAT_FLUX_DENSITY = 37;
    public static final int HEAT_CAPACITY = 38;
    public static final int SPECIFIC_HEAT_CAPACITY = 39;
    public static final int SPECIFIC_ENERGY = 40;
    public static final int THERMAL_CONDUCTIVITY = 41;
    public static final int ENERGY_DENSITY = 42;

    public static final int ELECTRIC_FIELD_STRENGTH = 43;
    public static final int ELECTRIC_CHARGE_DENSITY = 44;
    public static final int SURFACE_CHARGE_DENSITY = 45;
    public static final int PERMITTIVITY = 46;
    public static final int PERMEABILITY = 47;

    public static final int MOLAR_ENERGY = 48;
    public static final int MOLAR_HEAT_CAPACITY = 49;

    public static final int EXPOSURE = 50;
    public static final int ABSORBED_DOSE_RATE = 51;
    public static final int CATALYTIC_ACTIVITY_CONCENTRATION = 52;

    // whether the base quantity subtype appears in the dimension of type
    public static boolean use(int type, int subtype) {
        // Checked before the switch, so a code always matches itself, including derived codes such
        // as use(FORCE, FORCE). The base-quantity cases below can therefore return false for every
        // other subtype.
        if(type == subtype) return true;
        // The switch has no default. Any code outside 0 to 52 falls through to the final return.
        switch (type) {
            case TIME:
            case LENGTH:
            case MASS:
            case ELECTRIC_CURRENT:
            case THERMODYNAMIC_TEMPERATURE:
            case AMOUNT_OF_SUBSTANCE:
            case ANGLE:
                // A base quantity's dimension holds only itself, and that case was already settled
                // by the equality test above.
                return false;

            // Each derived case lists the base codes that have a nonzero exponent in convert. For
            // example, FREQUENCY has only TIME at exponent -1, so use(FREQUENCY, LENGTH) is false.
            case FREQUENCY:
                return (subtype == TIME);
            case FORCE:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS);
            case PRESSURE:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS);
            case WORK:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS);
            case POWER:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS);

            case ELECTRIC_CHARGE:
                return (subtype == TIME || subtype == ELECTRIC_CURRENT);
            case ELECTRIC_POTENTIAL_DIFFERENCE:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case CAPACITANCE:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case ELECTRICAL_RESISTANCE:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case ELECTRICAL_CONDUCTANCE:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);

            case MAGNETIC_FLUX:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            // LENGTH is absent here because its exponent in this dimension is zero, unlike
            // MAGNETIC_FLUX, which carries length squared.
            case MAGNETIC_FLUX_DENSITY:
                return (subtype == TIME || subtype == MASS || subtype == ELECTRIC_CURRENT);
            case INDUCTANCE:
                return (subtype == TIME || subtype == MASS || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case ABSORBED_DOSE:
                return (subtype == TIME || subtype == LENGTH);
            case CATALYTIC_ACTIVITY:
                return (subtype == TIME || subtype == AMOUNT_OF_SUBSTANCE);

            case AREA:
                return (subtype == LENGTH);
            case VOLUME:
                return (subtype == LENGTH);
            case SPEED:
                return (subtype == TIME || subtype == LENGTH);
            case ACCELERATION:
                return (subtype == LENGTH || subtype == TIME);
            case WAVENUMBER:
                return (subtype == LENGTH);

            case DENSITY:
                return (subtype == MASS || subtype == LENGTH);
            case SURFACE_DENSITY:
                return (subtype == MASS || subtype == LENGTH);
            case SPECIFIC_VOLUME:
                return (subtype == MASS || subtype == LENGTH);
            case CURRENT_DENSITY:
                return (subtype == ELECTRIC_CURRENT || subtype == LENGTH);
            case MAGNETIC_FIELD_STRENGTH:
                return (subtype == ELECTRIC_CURRENT || subtype == LENGTH);

            case CONCENTRATION:
                return (subtype == AMOUNT_OF_SUBSTANCE || subtype == LENGTH);
            case MASS_CONCENTRATION:
                return (subtype == MASS || subtype == LENGTH);
            case DYNAMIC_VISCOSITY:
                return (subtype == MASS || subtype == LENGTH || subtype == TIME);
            case MOMENT_OF_FORCE:
                return (subtype == MASS || subtype == LENGTH || subtype == TIME);
            case SURFACE_TENSION:
                // Only MASS and TIME appear, matching the exponents 1 and -2 set in convert.
                return (subtype == MASS || subtype == TIME);

            case HEAT_FLUX_DENSITY:
                return (subtype == MASS || subtype == TIME);
            case HEAT_CAPACITY:
                return (subtype == TIME || subtype == LENGTH || subtype == THERMODYNAMIC_TEMPERATURE || subtype == MASS);
            case SPECIFIC_HEAT_CAPACITY:
                return (subtype == TIME || subtype == LENGTH || subtype == THERMODYNAMIC_TEMPERATURE);
            case SPECIFIC_ENERGY:
                return (subtype == TIME || subtype == LENGTH);
            case THERMAL_CONDUCTIVITY:
                return (subtype == TIME || subtype == LENGTH || subtype == THERMODYNAMIC_TEMPERATURE || subtype == MASS);
            case ENERGY_DENSITY:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS);

            case ELECTRIC_FIELD_STRENGTH:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS || subtype == ELECTRIC_CURRENT);
            case ELECTRIC_CHARGE_DENSITY:
                return (subtype == TIME || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case SURFACE_CHARGE_DENSITY:
                return (subtype == TIME || subtype == LENGTH || subtype == ELECTRIC_CURRENT);
            case PERMITTIVITY:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS || subtype == ELECTRIC_CURRENT);
            case PERMEABILITY:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS || subtype == ELECTRIC_CURRENT);

            case MOLAR_ENERGY:
                return (subtype == TIME || subtype == LENGTH || subtype == MASS || subtype == AMOUNT_OF_SUBSTANCE);
            case MOLAR_HEAT_CAPACITY:
                // This is the widest case: five base quantities take part. ANGLE is never listed
                // for a derived type.
                return (subtype == TIME || subtype == LENGTH || subtype == MASS || subtype == AMOUNT_OF_SUBSTANCE || subtype == THERMODYNAMIC_TEMPERATURE);

            case EXPOSURE:
                return (subtype == TIME || subtype == MASS || subtype == ELECTRIC_CURRENT);
            case ABSORBED_DOSE_RATE:
                return (subtype == TIME || subtype == LENGTH);
            case CATALYTIC_ACTIVITY_CONCENTRATION:
                return (subtype == TIME || subtype == LENGTH || subtype == AMOUNT_OF_SUBSTANCE);
        }
        // Reached only for codes outside the handled range that also differ from subtype.
        return false;
    }

    /**
     * Returns val times the product of factors[i] raised to the exponent of base quantity i in the
     * dimension of type. factors must be indexed by the base codes. It needs an entry at every
     * index whose exponent is nonzero. An entry used with a negative exponent must not be zero, or
     * divide throws ArithmeticException.
     */
    public static BigDecimal convert(BigDecimal val, int type, BigDecimal[] factors) {
        // exponent of each base quantity in the dimension of type
        int[] balance = new int[7];

        // Fills balance with the signed exponent of each base quantity. Codes without a case leave
        // every exponent at zero.
        switch (type) {
            case TIME: case LENGTH: case MASS: case ELECTRIC_CURRENT: case THERMODYNAMIC_TEMPERATURE: case AMOUNT_OF_SUBSTANCE:
                // For a base type the code itself is the index, so the exponent becomes 1 and the
                // result is val times that single factor.
                balance[type]++; break;
            case ANGLE:
                // ANGLE gets its own case with the same effect, so angle values are scaled by
                // factors[6] alone.
                balance[ANGLE]++; break;


            case FREQUENCY:
                balance[TIME]--; break;
            case FORCE:
                // Force is mass times length over time squared. For example, with
                // factors[TIME]=10, factors[LENGTH]=1, factors[MASS]=1000 and val=5, the loop
                // below gives 1/10/10=0.01, then 0.01*1*1000=10.00, and the result is 50.00.
                balance[MASS]++; balance[LENGTH]++; balance[TIME] -= 2; break;
            case PRESSURE:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH]--; break;
            case WORK:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH] += 2; break;
            case POWER:
                balance[MASS]++; balance[TIME] -= 3; balance[LENGTH] += 2; break;

            case ELECTRIC_CHARGE:
                balance[TIME]++; balance[ELECTRIC_CURRENT]++; break;
            case ELECTRIC_POTENTIAL_DIFFERENCE:
                balance[MASS]++; balance[TIME]-= 3; balance[LENGTH] += 2; balance[ELECTRIC_CURRENT]--; break;
            case CAPACITANCE:
                // Capacitance uses the reciprocal exponents of resistance, except that time is +4
                // rather than +3. It needs four divisions by factors[TIME] less than its
                // multiplications.
                balance[MASS]--; balance[TIME] += 4; balance[LENGTH] -= 2; balance[ELECTRIC_CURRENT] += 2; break;
            case ELECTRICAL_RESISTANCE:
                balance[MASS]++; balance[TIME] -= 3; balance[LENGTH] += 2; balance[ELECTRIC_CURRENT] -= 2; break;
            case ELECTRICAL_CONDUCTANCE:
                balance[MASS]--; balance[TIME] += 3; balance[LENGTH] -= 2; balance[ELECTRIC_CURRENT] += 2; break;

            case MAGNETIC_FLUX:
                balance[MASS]++; balance[TIME]-=2; balance[LENGTH] += 2; balance[ELECTRIC_CURRENT]--; break;
            case MAGNETIC_FLUX_DENSITY:
                balance[MASS]++; balance[TIME]-=2; balance[ELECTRIC_CURRENT]--; break;
            case INDUCTANCE:
                balance[MASS]++; balance[TIME] -=2; balance[ELECTRIC_CURRENT] -= 2;balance[LENGTH] += 2; break;
            case ABSORBED_DOSE:
                balance[LENGTH] += 2; balance[TIME] -= 2; break;
            case CATALYTIC_ACTIVITY:
                balance[TIME]--; balance[AMOUNT_OF_SUBSTANCE]++; break;

            case AREA:
                balance[LENGTH] += 2; break;
            case VOLUME:
                balance[LENGTH] += 3; break;
            case SPEED:
                balance[LENGTH]++; balance[TIME] --; break;
            case ACCELERATION:
                balance[LENGTH]++; balance[TIME] -= 2; break;
            case WAVENUMBER:
                balance[LENGTH]--; break;

            case DENSITY:
                balance[MASS]++; balance[LENGTH] -= 3;break;
            case SURFACE_DENSITY:
                balance[MASS]++; balance[LENGTH] -= 2;break;
            case SPECIFIC_VOLUME:
                balance[MASS]--; balance[LENGTH] += 3; break;
            case CURRENT_DENSITY:
                balance[LENGTH]-= 2; balance[ELECTRIC_CURRENT]++; break;
            case MAGNETIC_FIELD_STRENGTH:
                balance[LENGTH]--; balance[ELECTRIC_CURRENT]++; break;

            case CONCENTRATION:
                balance[LENGTH] -= 3; balance[AMOUNT_OF_SUBSTANCE]++; break;
            case MASS_CONCENTRATION:
                balance[MASS]++; balance[LENGTH] -= 3; break;
            case DYNAMIC_VISCOSITY:
                balance[MASS]++; balance[TIME]--; balance[LENGTH]--; break;
            case MOMENT_OF_FORCE:
                // These exponents are the same as WORK's, so the two types always convert by the
                // same multiplier.
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH] += 2; break;
            case SURFACE_TENSION:
                balance[MASS]++; balance[TIME] -= 2; break;

            case HEAT_FLUX_DENSITY:
                balance[MASS]++; balance[TIME]  -= 3; break;
            case HEAT_CAPACITY:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH] += 2; balance[THERMODYNAMIC_TEMPERATURE] --; break;
            case SPECIFIC_HEAT_CAPACITY:
                balance[TIME] -= 2; balance[LENGTH] += 2; balance[THERMODYNAMIC_TEMPERATURE] --; break;
            case SPECIFIC_ENERGY:
                balance[TIME] -= 2; balance[LENGTH] += 2; break;
            case THERMAL_CONDUCTIVITY:
                balance[MASS]++; balance[TIME] -= 3; balance[LENGTH]++; balance[THERMODYNAMIC_TEMPERATURE]--; break;
            case ENERGY_DENSITY:
                balance[MASS]++; balance[TIME]-=2; balance[LENGTH]--; break;

            case ELECTRIC_FIELD_STRENGTH:
                balance[MASS]++; balance[TIME] -= 3; balance[LENGTH]++; balance[ELECTRIC_CURRENT]--; break;
            case ELECTRIC_CHARGE_DENSITY:
                balance[TIME]++; balance[LENGTH] -= 3; balance[ELECTRIC_CURRENT]++; break;
            case SURFACE_CHARGE_DENSITY:
                balance[TIME]++; balance[LENGTH] -= 2; balance[ELECTRIC_CURRENT]++; break;
            case PERMITTIVITY:
                // This case sets four exponents at once, and their signs are the reverse of most
                // electrical entries. Mass is divided out once, and length is divided out three
                // times.
                balance[TIME] += 4; balance[LENGTH] -= 3; balance[ELECTRIC_CURRENT] += 2; balance[MASS]--; break;
            case PERMEABILITY:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH]++; balance[ELECTRIC_CURRENT] -= 2; break;

            case MOLAR_ENERGY:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH] += 2; balance[AMOUNT_OF_SUBSTANCE]--; break;
            case MOLAR_HEAT_CAPACITY:
                balance[MASS]++; balance[TIME] -= 2; balance[LENGTH] += 2; balance[AMOUNT_OF_SUBSTANCE]--;
                // The temperature exponent here is what sets this case apart from MOLAR_ENERGY.
                // Everything else is the same.
                balance[THERMODYNAMIC_TEMPERATURE] --; break;

            case EXPOSURE:
                balance[MASS]--; balance[TIME]++; balance[ELECTRIC_CURRENT]++; break;
            case ABSORBED_DOSE_RATE:
                balance[TIME] -= 3; balance[LENGTH] += 2; break;
            case CATALYTIC_ACTIVITY_CONCENTRATION:
                // Per unit volume, three lengths are divided out on top of the catalytic activity
                // exponents.
                balance[TIME] --; balance[LENGTH] -= 3; balance[AMOUNT_OF_SUBSTANCE]++; break;
        }
        // The product starts from the shared constant one. BigDecimal values are immutable, so
        // each step builds a new value and the shared one is never altered.
        BigDecimal convert = one;
        // Indexes are visited in code order, TIME first. A negative time exponent is therefore
        // divided in before any positive length or mass factor is multiplied.
        for (int i = 0; i < balance.length; i++) {
            // A negative exponent is applied as repeated division, one step per unit of magnitude.
            // A zero exponent touches neither branch, so a factor is read only where the dimension
            // uses it.
            if(balance[i] < 0) {
                for (int j = 0; j < -balance[i]; j++) {
                    // Division uses DECIMAL128, so each step is rounded to 34 significant digits,
                    // half-even. Without a MathContext, a quotient such as 1/3 would throw because
                    // it has no exact decimal form.
                    convert = convert.divide(factors[i], MathContext.DECIMAL128);
                }
            } else if(balance[i] > 0) {
                for (int j = 0; j < balance[i]; j++) {
                    // Multiplication uses no MathContext, so it stays exact and the scale of the
                    // product grows with each factor.
                    convert = convert.multiply(factors[i]);
                }
            }
        }
        // val is applied last. When every exponent is zero, the result equals val numerically,
        // with the scale unchanged because one has scale 0.
        return convert.multiply(val);
    }
}

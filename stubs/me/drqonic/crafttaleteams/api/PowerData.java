// Stand-in for CraftTale Teams' PowerData: a player's current and maximum power.
package me.drqonic.crafttaleteams.api;

public class PowerData {
    private int power;
    private int maxPower;

    public PowerData(int power, int maxPower) {
        this.power = power;
        this.maxPower = maxPower;
    }

    public int getPower() {
        return power;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public void setPower(int power) {
        this.power = Math.max(0, Math.min(power, maxPower));
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = Math.max(0, maxPower);
        setPower(power);
    }

    /** Current power moves by the amount, kept within 0 and the maximum. */
    public void alterPower(int amount) {
        setPower(power + amount);
    }
}

/*
 * Carries either a successful craft plan with an empty error string, or a failure message with a
 * null plan.
 */
package com.drarivio.qc.autocraft;

public record QCPlanResult(boolean success, QCCraftPlan plan, String error) {
    public static QCPlanResult success(QCCraftPlan plan) {
        return new QCPlanResult(true, plan, "");
    }

    public static QCPlanResult failure(String error) {
        return new QCPlanResult(false, null, error);
    }
}

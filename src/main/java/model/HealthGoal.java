package model;

/** Why the app is used, as the onboarding asks it. */
public enum HealthGoal {
    Health, Fitness, Sleep, Stress, Other
}

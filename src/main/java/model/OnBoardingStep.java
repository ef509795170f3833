package model;

/** The onboarding steps, in their order. */
public enum OnBoardingStep {
    Welcome, ReasonScreen, Dob, Weight
}

/*
 * Declares the abstract database type whose single accessor yields the exercise DAO.
 */
package com.galravan.heartrate.data;

import dao.ExerciseDao;

import t5.r_2;

public abstract class AppDatabase extends r_2 {

    public abstract ExerciseDao getExerciseDao();

}
